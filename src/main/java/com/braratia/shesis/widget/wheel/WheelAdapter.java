package com.braratia.shesis.widget.wheel;

/**
 * 滚轮滚动适配器<br>
 */
public interface WheelAdapter {
    /**
     * 获取项目计数
     */
    public int getItemsCount();
    
    /**
     * 获取项目
     * @param index 项目索引
     */
    public String getItem(int index);
    
    /**
     * 获取最大文本长度，如果为负值则将高度包裹内容
     * @return 文本的最大长度
     */
    public int getMaximumLength();
}
