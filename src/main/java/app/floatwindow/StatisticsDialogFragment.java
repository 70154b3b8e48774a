/*
 * Dialog fragment that joins StatisticsHub while resumed and leaves it on pause, so the hub holds
 * it only between onResume and onPause. It stores a match key and three visibility flags that
 * callers read and set through the interface. It reports its page name as the statistics tag and
 * answers false to both isStatisticsEnabled and canReportStatistics. The visibleToUpdate pair only
 * logs at fatal level, with messages saying they must not be called on a dialog.
 */
package app.floatwindow;

import androidx.lifecycle.Lifecycle;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StatisticsDialogFragment extends BaseDialogFragment implements PageKeyHolder {
    private final long statisticsDelayTime = 150;
    private boolean statisticVisible = true;
    private boolean childVisible;
    private boolean subChildVisible;
    private String matchKey = "";

    public StatisticsDialogFragment() {
        super();
    }

    @Override
    @NotNull
    public String getMatchKey() {
        return matchKey;
    }

    @Override
    public void setMatchKey(@NotNull String matchKey) {
        this.matchKey = matchKey;
    }

    @Override
    @NotNull
    public String getStatisticsTag() {
        return getPageName();
    }

    @Override
    @NotNull
    public String getStatisticsKey() {
        return "";
    }

    @Override
    @Nullable
    public Map<String, String> getStatisticsData() {
        return null;
    }

    @Override
    public boolean isStatisticsEnabled() {
        return false;
    }

    @NotNull
    @Override
    public String getStatisticsName() {
        return "";
    }

    @Override
    public boolean canReportStatistics() {
        return false;
    }

    @Override
    public long getStatisticsDelayTime() {
        return statisticsDelayTime;
    }

    @Override
    public boolean isStatisticVisible() {
        return statisticVisible;
    }

    @Override
    public void setStatisticVisible(boolean value) {
        this.statisticVisible = value;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public boolean isChildVisible() {
        return childVisible;
    }

    @Override
    public void setChildVisible(boolean value) {
        this.childVisible = value;
    }

    @Override
    public boolean isSubChildVisible() {
        return subChildVisible;
    }

    @Override
    public void setSubChildVisible(boolean value) {
        this.subChildVisible = value;
    }

    @Override
    public void visibleToUpdate() {
        Logger.INSTANCE.fatal(getPageName(), "do not call visibleToUpdate in DialogFragment");
    }

    @Override
    public void inVisibleToUpdate() {
        Logger.INSTANCE.fatal(getPageName(), "do not call inVisibleToUpdate in DialogFragment");
    }

    @Override
    public boolean isAtLeastStarted() {
        // True in STARTED or RESUMED, because isAtLeast compares enum order, and false while
        // INITIALIZED, CREATED or DESTROYED.
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume, and each later pause removes it again, so repeated resume and
        // pause cycles pair one register with one unregister.
        StatisticsHub.INSTANCE.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsHub.INSTANCE.unregister(this);
    }
}
