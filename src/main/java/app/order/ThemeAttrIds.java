/*
 * Holds two constant int arrays of ten and eleven ids; each entry is reached by its index.
 */
package app.order;

public abstract class ThemeAttrIds {

    public static final int[] attrIdsFirst = {2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031};

    public static final int[] attrIdsSecond = {2130968581, 2130968634, 2130968859, 2130968861, 2130968954, 2130968963, 2130968964, 2130969200, 2130969201, 2130969202, 2130969639};
}
