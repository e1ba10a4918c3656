/*
 * Declares the single callback through which a self-update install failure is reported.
 */
package unnamed;

/**
 * 自更新安装失败的回调
 *
 */
public interface InstallFailureListener {
    void onFailed(InstallItem item);
}
