package cn.meltalia.reader.widget.perfrence;

/**
 * 动画选择状态
 */
public interface AnimatedCheckable {
    /**
     * 设置选择状态
     *
     * @param checked 是否选中
     */
    void setCheckedAnimated(boolean checked, boolean animate);
}
