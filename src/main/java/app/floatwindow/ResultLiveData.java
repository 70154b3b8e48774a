/*
 * postValue delivers on the main thread later, so quick successive results may collapse into the
 * last.
 */
package app.floatwindow;

import androidx.lifecycle.MutableLiveData;

/**
 * A LiveData for one result, which may be set from any thread.
 */
public class ResultLiveData<T> extends MutableLiveData<T> {

    public void setResult(T result) {
        postValue(result);
    }
}
