/*
 * Named public static int arrays of attribute IDs, one per group; the class holds no other state
 * and its constructor does nothing. Code that reads these groups by position depends on the order
 * of entries in each array.
 */
package com.ui.styleable;

public final class Styleables
{

    public Styleables()
    {
    }

    /**
     * Some IDs appear in several arrays, so the same ID sits at a different index in each group.
     */
    public static final int baseAttrs[] = {
        16842948, 16842964, 2130771986, 2130771988, 2130771990, 2130771991, 2130771992, 2130771993,
        2130771994
    };
    public static final int pagerAttrs[] = {
        2130771975, 2130771976, 2130771977, 2130771978, 2130771979
    };
    public static final int tabAttrs[] = {
        2130771968, 2130771969, 2130771970, 2130771971
    };
    public static final int tabBarAttrs[] = {
        2130771972, 2130771973, 2130771974
    };
    public static final int textAttrs[] = {
        16842901, 16842904, 16842964, 2130771987, 2130771997, 2130771998, 2130771999, 2130772000,
        2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007
    };
    public static final int toolbarAttrs[] = {
        16842964, 2130771986, 2130771987, 2130771988, 2130771989, 2130771995, 2130771996
    };
    public static final int bannerAttrs[] = {
        2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985
    };
    public static final int iconAttrs[] = {
        16842964, 2130771987, 2130772008, 2130772009, 2130772010
    };

}
