/*
 * Declares the custom push-provider permission string as a constant for this package.
 */
package cn.ss911.android.baidu.s;

public final class Manifest {
  public static final class permission {
    /**
     * 自定义权限，用于写入百度推送信息提供者
     */
    public static final String s = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.cn.ss911.android.baidu.s";
  }
}
