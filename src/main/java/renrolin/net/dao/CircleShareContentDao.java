package renrolin.net.dao;

import java.io.Serializable;

/**
 * SetType has no setter, so every instance carries "0".
 */
public class CircleShareContentDao implements Serializable{
	
	private String Id;// 话题社群Id (获取传唯一参数)
	private String RecommandId;// 上级推送人Id(获取或推荐传上级参数)
	private String SetType="0";// 获取秘钥 或 推荐(0,1) (获取传此参数)

	public CircleShareContentDao(String Id) {
		this.Id = Id;

	}

}
