/*
 * Tree node stored through the ioc db annotations: fields marked @Column map to table columns,
 * while level and children live only in memory. pid links a node to its parent id.
 */
package com.braratia.shesis.vo;

import com.android.pc.ioc.db.annotation.Column;
import com.android.pc.ioc.db.annotation.Id;
import com.android.pc.ioc.db.annotation.NoAutoIncrement;
import com.android.pc.ioc.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table
public class Dict implements Serializable {

	@Id
	@NoAutoIncrement
    public int id;
    @Column
    public int selected=0;
    @Column
    public String name;
    @Column
    public String code;
    @Column
    public String description;
    @Column
    public int pxh;
    @Column
    public int pid;

    public int level;

    @Column
    public String p_code;
    @Column
    public String p_name;

    /**
     * Not annotated, so child nodes are not stored with this row and must be rebuilt after
     * loading.
     */
    public List<Dict> children;

    public Dict() {}

    public Dict(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Equal when ids match and names are equal; a null name on this object throws
     * NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Dict) {
            Dict bean = (Dict)obj;
            return this.id == bean.id && this.name.equals(bean.name);
        }
        // For any argument that is not a Dict this is Object identity, which is false.
        return super.equals(obj);
    }
}
