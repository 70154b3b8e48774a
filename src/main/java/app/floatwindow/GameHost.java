/*
 * Defines the contract an activity uses to embed a game. onCreate passes the container view, the
 * game url and the ids. The other callbacks mirror the activity's lifecycle, the back key,
 * activity results and permission answers. The contract also exposes the game view's size and the
 * listeners for errors and launch.
 */
package app.floatwindow;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

/**
 * Hosts a game in an activity's view and takes the activity's lifecycle.
 */
public interface GameHost {

    void onCreate(FragmentActivity activity, ViewGroup rootView, String url, String gameId, String cpId, Bundle savedInstanceState);

    void onStart(FragmentActivity activity);

    void onResume();

    void onWindowFocusChanged(boolean hasFocus);

    void pause();

    void onStop(FragmentActivity activity);

    void onSaveInstanceState(Bundle outState);

    void onDestroy();

    void destroyView();

    boolean onBackPressed(FragmentActivity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    int getViewWidth();

    int getViewHeight();

    GameErrorListener getOnErrorListener();

    void setOnErrorListener(GameErrorListener listener);

    GameLaunchListener getOnLaunchListener();

    void setOnLaunchListener(GameLaunchListener listener);
}
