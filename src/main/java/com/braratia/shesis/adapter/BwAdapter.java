/*
 * Generic list adapter base that inflates one row layout per item and, unless a subclass overrides
 * deal, fills the row by reflection. The subclass's second type argument names the holder class,
 * and its constructor is cached when the adapter is built. getView uses that constructor to make
 * one holder per inflated row, and setView binds each @InjectView field to a child view and
 * attaches its declared listeners. On each bind, injectAdapter looks up a value for every
 * annotated field by its field name, either as a map key or through a matching getter, and shows
 * it as text or as an image. The item class used for that lookup is taken lazily from the first
 * item in getCount.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.config.BaseAppConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapter 优化基类 本基类能够自动注入数据
 * List<Map<String,String>> 型数据，key与 InjectView name 对应
 * List<T> 型数据，属性名与 InjectView name 对应
 * **/
public class BwAdapter<DATA, ViewHolder> extends BaseAdapter {

	/**
	 * Backing list; setChatData can swap in the caller's own list, and most mutators recreate it
	 * empty if it is null.
	 */
	private List<DATA> dataList;
	protected LayoutInflater layoutInflater;
	protected Context context;
	/**
	 * Runtime class of the first item, set once in getCount when the list is non-empty; getString
	 * uses it to choose between map lookup and getter lookup.
	 */
	private Class<?> clazz;
	private int layout_id = -1;
	/**
	 * Cached holder constructor; stays null if the holder class has no public constructor.
	 */
	private Constructor<ViewHolder> constructor;
	/**
	 * Application package used to resolve view ids from field names in setView.
	 */
	private String packageName;

	/** 适用于动态设置值 **/
	public BwAdapter(Context context, int layout_id) {
		super();
		dataList = new ArrayList<DATA>();
		this.layout_id = layout_id;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		packageName = Ioc.getIoc().getApplication().getPackageName();

		// 得到Class
		Type type = getClass().getGenericSuperclass();
		// Requires the runtime class to be a direct subclass that fixes both type arguments, as in
		// class ChooseAdapter extends BwAdapter<String, ChooseAdapter.ViewHolder>; a raw new
		// BwAdapter(...) has a non-parameterized superclass and this cast throws. Index 1 is the
		// ViewHolder argument.
		Type[] trueType = ((ParameterizedType) type).getActualTypeArguments();
		try {
			// Takes the first entry of the holder's public constructors; for a non-static inner
			// holder class that constructor takes the enclosing adapter, which getView tries
			// first.
			Constructor<ViewHolder>[] consturctor = (Constructor<ViewHolder>[]) ((Class<?>) trueType[1])
					.getConstructors();
			if (consturctor.length > 0)
				constructor = consturctor[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 适用于动态设置值
	 * 
	 * @param dataList
	 *            list数据源
	 * @param layout_id
	 *            list layoutId
	 * */
	public BwAdapter(Context context, List<DATA> dataList, int layout_id) {
		// Keeps the caller's list by reference, so changes made through either side are seen by
		// both.
		this.dataList = dataList;
		this.layout_id = layout_id;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		packageName = Ioc.getIoc().getApplication().getPackageName();

		// 得到Class
		Type type = getClass().getGenericSuperclass();
		// Same holder-constructor lookup as the single-argument constructor.
		Type[] trueType = ((ParameterizedType) type).getActualTypeArguments();
		try {
			Constructor<ViewHolder>[] consturctor = (Constructor<ViewHolder>[]) ((Class<?>) trueType[1])
					.getConstructors();
			if (consturctor.length > 0)
				constructor = consturctor[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置Activity上下文
	 * */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 设置数据源
	 * 
	 * @param dataList数据源
	 * */
	public void setData(List<DATA> dataList) {
		if (this.dataList == null) {
			this.dataList = new ArrayList<DATA>();
		}
		// The copy is taken before clearing because the caller may pass the adapter's own list,
		// for example the one returned by getData(); clearing first would empty the source and
		// leave the adapter empty.
		List<DATA> source = dataList == null ? null : new ArrayList<DATA>(dataList);
		this.dataList.clear();
		if (dataList != null) {
			this.dataList.addAll(source);
		}
		notifyDataSetChanged();
	}

	/**
	 * 追加数据
	 * 
	 * @param dataList数据源
	 * */
	public void setMore(List<DATA> dataList) {
		if (this.dataList == null) {
			this.dataList = new ArrayList<DATA>();
		}
		// Appends the given items without copying the list; a null argument still triggers a
		// refresh.
		if (dataList != null) {
			this.dataList.addAll(dataList);
		}

		notifyDataSetChanged();
	}

	/***
	 * 添加Object
	 * 
	 * @param obj
	 */
	public void addObject(DATA obj) {
		if (this.dataList == null) {
			this.dataList = new ArrayList<DATA>();
		}
		this.dataList.add(obj);
		notifyDataSetChanged();
	}

	/** 直接替换数据源，不刷新 **/
	public void setChatData(List<DATA> data) {
		// Swaps in the caller's list by reference and skips notifyDataSetChanged, so the caller
		// must refresh when ready.
		this.dataList = data;
	}

	/** 添加单条数据 **/
	public void addData(DATA data, int index) {
		if (dataList == null) {
			dataList = new ArrayList<DATA>();
		}
		// An index of -1 appends; any other index inserts there, and one outside 0..size throws
		// IndexOutOfBoundsException. addDataFirst passes 0 to put the item at the top.
		if (index != -1)
			dataList.add(index, data);
		else
			dataList.add(data);
		notifyDataSetChanged();
	}

	public void addData(DATA data) {
		addData(data, -1);
	}

	public void addDataFirst(DATA data) {
		addData(data, 0);
	}

	public int getListSize() {
		return dataList.size();
	}

	/** 添加一组数据 **/
	public void addData(List<DATA> datas) {
		if (dataList == null) {
			dataList = new ArrayList<DATA>();
		}
		dataList.addAll(datas);
		notifyDataSetChanged();
	}

	/** 移除一条数据 **/
	public void removeData(DATA data) {
		// Removes the first element equal to data; an absent item leaves the list unchanged but
		// still refreshes.
		dataList.remove(data);
		notifyDataSetChanged();
	}

	/** 移除一条数据 **/
	public DATA removeData(int index) {
		DATA d = dataList.remove(index);
		notifyDataSetChanged();
		return d;
	}
	
	public void removeAllData(){
	    dataList.clear();		
	    notifyDataSetChanged();
	}
	
	public void removeAllData(List<DATA> datas){
		dataList.removeAll(datas);
		notifyDataSetChanged();
	}
	/**
	 * Returns the live list, so edits made through it do not call notifyDataSetChanged.
	 */
	public List<DATA> getData(){
		return dataList;
	}
	/**
	 * 主要方法，默认通过反射注入数据
	 * 
	 * @param data
	 *            item数据
	 * @param holder
	 *            item实例
	 * @param position
	 *            item位置
	 * @param view
	 *            item view
	 * */
	protected void deal(DATA data, ViewHolder holder, int position, View view) {
		// Default binding fills holder fields by reflection; a subclass that overrides deal, such
		// as ChooseAdapter, binds rows itself and never reaches injectAdapter or getString.
		injectAdapter(holder, position);
	}

	/**
	 * 自定义网络IMG
	 * 
	 * @return void
	 * @param imgView
	 */
	protected void download(SimpleDraweeView imgView, String pathname) {
		download(imgView, pathname, BaseAppConfig.DEFAULPIC);
	}

	/**
	 * 自定义网络IMG
	 * 
	 * @return void
	 * @param imgView
	 */
	protected void download(SimpleDraweeView imgView, String pathname, int res) {
		// The placeholder goes on the hierarchy before the URI is set so it shows while the image
		// loads; the two-argument overload uses BaseAppConfig.DEFAULPIC.
		GenericDraweeHierarchy gHierarchy = imgView.getHierarchy();
		gHierarchy.setPlaceholderImage(res);
		imgView.setHierarchy(gHierarchy);
		imgView.setImageURI(Uri.parse(pathname));

	}

	public int getCount() {
		// clazz is fixed by the first call that sees a non-empty list and is not changed
		// afterwards; getString relies on that call having happened before a row is bound.
		if (clazz == null)
			clazz = dataList.size() > 0 ? dataList.get(0).getClass() : null;
		return dataList.size();
	}

	public DATA getItem(int position) {
		// Returns null instead of throwing for out-of-range positions, so deal may receive a null
		// item.
		if (position < 0 || dataList == null || position >= dataList.size())
			return null;
		return dataList.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public View getView(int position, final View popV, ViewGroup p) {
		View retval = null;
		ViewHolder holder = null;

		try {
			// A row is inflated and given a new holder only when there is no view to recycle;
			// recycled rows reuse the holder kept in their tag, so setView runs once per row view.
			if (popV == null) {
				retval = layoutInflater.inflate(layout_id, null);
				// Constructor forms are tried in order: the enclosing adapter for a non-static
				// inner holder, then the context, then no arguments; each failure falls through to
				// the next form.
				try {
					// 创建ViewHolder实例（内部类需要外部实例）
					holder = constructor.newInstance(BwAdapter.this);
				} catch (Exception e) {
					try {
						holder = constructor.newInstance(context);
					} catch (Exception e2) {
						holder = constructor.newInstance();
					}
				}
				// Fields and listeners are bound before the holder is stored as the tag, so a
				// recycled row always carries a fully bound holder.
				setView(holder, retval);
				retval.setTag(holder);
			} else {
				retval = popV;
				holder = (ViewHolder) popV.getTag();
			}
			deal(getItem(position), holder, position, retval);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retval;
	}

	/** 注入数据 **/
	public void injectAdapter(ViewHolder holder, int position) {
		// Only fields declared directly on the holder class are scanned, not inherited ones.
		Field[] fields = holder.getClass().getDeclaredFields();
		if (fields == null || fields.length <= 0)
			return;
		for (Field field : fields) {
			InjectView injectView = field.getAnnotation(InjectView.class);
			if (injectView == null)
				continue;
			// The field name is the lookup key: a field tv_name reads map key tv_name, or calls
			// getTv_name() on the item.
			String text = getString(position, field.getName());

			// null means the getter lookup failed, so the view keeps its current content; a map
			// miss returns an empty string instead and clears the text.
			if (text == null)
				continue;
			try {
				field.setAccessible(true);
				Object oo = field.get(holder);
				if (oo != null && oo instanceof View) {
					View view = (View) oo;
					// Tags the view with the row position, replacing any tag it had.
					view.setTag(position);
					if (view instanceof TextView) {
						TextView view2 = (TextView) view;
						view2.setText(text);
					}
					// A SimpleDraweeView gets the value as an image URI with the default
					// placeholder.
					if (view instanceof SimpleDraweeView)
						download((SimpleDraweeView) view, text);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 为需要自动注入的控件赋值
	 * 
	 * @param view
	 *            item根布局
	 * @param object
	 *            ViewHolder实例
	 * */
	private void setView(Object object, View view) {
		try {
			// 根据类获取属性数组
			Field[] fields = object.getClass().getDeclaredFields();
			if (fields == null || fields.length <= 0)
				return;
			for (Field field : fields) {
				// 私有属性可访问
				field.setAccessible(true);
				InjectView injectView = field.getAnnotation(InjectView.class);
				if (injectView == null)
					continue;
				View children = view;
				// A value other than -1 is an explicit view id; -1 resolves the id from the field
				// name, so a field tv_title finds the id named tv_title in the application
				// package.
				if (injectView.value() != -1) {
					children = view.findViewById(injectView.value());
				} else {
					// ID获取
					int id = Ioc.getIoc().getApplication().getResources()
							.getIdentifier(field.getName(), "id", packageName);
					children = view.findViewById(id);
				}
				// A view that cannot be found leaves the field unset and skips its listeners; it
				// is logged only when BaseAppConfig.DEBUG is set.
				if (children == null) {
					if (BaseAppConfig.DEBUG) {
						Ioc.getIoc()
								.getLogger()
								.e("变量  " + field + "  无法赋值，请检查ID和NAME");
					}
					continue;
				}
				try {
					Class<?> clazz = children.getClass();
					if (View.class.isAssignableFrom(clazz)) {
						field.set(object, children);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 绑定监听
				InjectBinder[] binders = injectView.binders();
				if (binders == null)
					continue;
				// Each binder may list several listener classes; each one is created with its
				// no-argument constructor and handed the found view, the holder and
				// binder.method().
				for (InjectBinder binder : binders) {

					for (Class<?> listener : binder.listeners()) {
						try {
							OnListener listener2 = (OnListener) listener
									.newInstance();
							listener2.listener(children, object,
									binder.method());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 取值 **/
	private String getString(int position, String key) {
		DATA data = dataList.get(position);
		// For map items, a present key returns its value as text, or an empty string when that
		// value is null; an absent key also returns an empty string.
		if (Map.class.isAssignableFrom(clazz)) {
			Map<String, Object> map = (Map<String, Object>) data;
			if (map.containsKey(key)) {
				Object value = map.get(key);
				return value != null ? value.toString() : "";
			}
			return "";
		} else {
			try {

				// Other items go through a no-argument getter declared on clazz itself, so
				// inherited getters are not found; a missing getter or a null return ends in the
				// catch and yields null.
				Method method = clazz.getDeclaredMethod("get"
						+ Character.toUpperCase(key.charAt(0)) + key.substring(1));
				Object mm = method.invoke(data);
				return mm.toString();
			} catch (Exception e1) {
				return null;
			}
		}
	}

}
