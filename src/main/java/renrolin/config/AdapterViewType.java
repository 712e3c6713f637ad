/*
 * Defines seven distinct int codes, 0x11 through 0x77 in steps of 0x11, so each value picks out
 * one view type.
 */
package renrolin.config;

/**
 * 和帖子列表相关
 */

public interface AdapterViewType {
    int TYPE_BANNER = 0x11;
    int TYPE_CONTENT = 0x22;
    int TYPE_POST_CONTENT = 0x33;
    int TYPE_FOOTER = 0x44;
    int TYPE_TITLE = 0x55;
    int TYPE_STICKY = 0x66;
    int MORE = 0x77;
}
