/*
 * Stored id-and-name pair whose primary key is assigned by the caller rather than generated.
 */
package com.braratia.shesis.vo;

import com.android.pc.ioc.db.annotation.Column;
import com.android.pc.ioc.db.annotation.Id;
import com.android.pc.ioc.db.annotation.NoAutoIncrement;
import com.android.pc.ioc.db.annotation.Table;

import java.io.Serializable;

@Table
public class DictVo implements Serializable {

	@Id
	@NoAutoIncrement
    public int id;
    @Column
    public String name;

    public DictVo() {
    }

    public DictVo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Equal when ids match and names are equal; a null name on this object throws
     * NullPointerException, and any non-DictVo argument yields false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DictVo) {
            DictVo bean = (DictVo)obj;
            return this.id == bean.id && this.name.equals(bean.name);
        }
        return super.equals(obj);
    }


}
