// Stand-in for Minecraft's CrashReport: a title, its cause and detail categories.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public record CrashReport(String title, Throwable cause, List<CrashReportCategory> categories) {
    public static CrashReport m_127521_(Throwable cause, String title) { return new CrashReport(title, cause, new ArrayList<>()); }

    /**
     * Records no stack trace for the new category, unlike Minecraft's.
     */
    public CrashReportCategory m_127514_(String name) {
        categories.add(new CrashReportCategory(name, new LinkedHashMap<>()));
        return categories.get(categories.size() - 1);
    }
}
