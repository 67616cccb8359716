/*
 * Holds a base layout dimension and one derived from it at four fourteenths.
 */
package cn.meltalia.reader.widget;

import cn.meltalia.reader.utils.DensityUtils;

public class LayoutDimens {

    public static final int BASE_DIMENSION = DensityUtils.BASE_SIZE;

    public static final int DERIVED_DIMENSION = (BASE_DIMENSION * 4) / 14;

}
