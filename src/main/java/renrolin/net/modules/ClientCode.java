package renrolin.net.modules;

/**
 * <p>描述：访问服务器返回的 code码</p>
 */
public interface ClientCode {
  //请求成功
  long SUCCEED = 200;
}
