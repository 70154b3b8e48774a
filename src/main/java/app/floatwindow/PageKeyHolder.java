/*
 * Contract for a page in statistics reporting. It holds a mutable match key, and the tag, key,
 * name, optional extra data and report delay of its statistics, with switches for whether they are
 * collected and may be reported. It also carries visibility flags for the page, a child and a
 * sub-child, plus hooks to call when they change.
 */
package app.floatwindow;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A page with a match key and page statistics, and the visibility they depend on.
 */
public interface PageKeyHolder {
    @NotNull
    String getMatchKey();

    void setMatchKey(@NotNull String matchKey);

    @NotNull
    String getStatisticsTag();

    @NotNull
    String getStatisticsKey();

    @Nullable
    Map<String, String> getStatisticsData();

    boolean isStatisticsEnabled();

    @NotNull
    String getStatisticsName();

    boolean canReportStatistics();

    long getStatisticsDelayTime();

    boolean isStatisticVisible();

    void setStatisticVisible(boolean value);

    void onVisibilityChanged(boolean visible);

    boolean isChildVisible();

    void setChildVisible(boolean value);

    boolean isSubChildVisible();

    void setSubChildVisible(boolean value);

    void visibleToUpdate();

    void inVisibleToUpdate();

    boolean isAtLeastStarted();
}
