/*
 * Pairs a display text with a URL in two public, mutable fields filled by the constructor.
 */
package renrolin.net.bean;

public class TextUrl {
  public TextUrl(String text, String url) {
    this.text = text;
    this.url = url;
  }
  public String text;
  public String url;
}
