/*
 * Serializable pairing of an id with a list of IdDao entries, fixed at construction and without
 * accessors.
 */
package renrolin.net.dao;

import java.io.Serializable;
import java.util.List;

public class GroupMemberDao implements Serializable {
	private String Id;
	private List<IdDao> Item;

	public GroupMemberDao(String Id, List<IdDao> Item) {
		this.Id = Id;
		this.Item = Item;
	}

}
