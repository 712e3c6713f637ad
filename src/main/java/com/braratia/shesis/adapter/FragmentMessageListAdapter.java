/*
 * Shows the conversation list. Each row is a latest-message record with the other party's name and
 * avatar, the message time, a content preview, an unread badge taken from a separate filter list,
 * and a swipe-out delete button. Row taps and delete taps go to listeners the caller must set
 * first. Tapping the avatar asks the server what kind of account the other user has, then opens
 * the student or teacher page. The list returned by getList is live, and several mutators skip the
 * refresh, so the caller decides when notifyDataSetChanged runs.
 */
package com.braratia.shesis.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.ui.StudentMessageActivity;
import com.braratia.shesis.ui.TeacherSelectActivity;
import com.braratia.shesis.utils.DataChange;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.RandomUtils;
import com.braratia.shesis.utils.emojiUtils.EmojiParser;
import com.braratia.shesis.utils.emojiUtils.ParseEmojiMsgUtil;
import com.braratia.shesis.vo.TargetInfo;
import com.braratia.shesis.widget.SwipeMenuLayout;

import renrolin.utils.dbutils.modle.ChatMessage;
import renrolin.utils.dbutils.modle.FilterTable;
import dbutils.modle.NowMessageList;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息fragment列表
 */
public class FragmentMessageListAdapter extends BaseAdapter {

	private Context mContext;
	
	private List<NowMessageList> mDataList = new ArrayList<NowMessageList>();
	private List<FilterTable> mFilterList = new ArrayList<FilterTable>();
	private OnDeleteClickListener onDeleteClickListener;
	private OnItemClickListener onItemClickListener;
	/**
	 * Drawn once per adapter and appended as an img query parameter to every avatar URL. Avatars
	 * keep one URL for this adapter's lifetime, while a new adapter produces new URLs that the
	 * image cache treats as new images.
	 */
	private int random;

	public FragmentMessageListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		random = RandomUtils.getRandom();
	}

	/**
	 * Copies the records into the adapter's own list and refreshes at once.
	 */
	public void setDataList(List<NowMessageList> mDataList) {
		this.mDataList.clear();
		this.mDataList.addAll(mDataList);
		notifyDataSetChanged();
	}
	
	public void addMore(List<NowMessageList> mDataList) {
		this.mDataList.addAll(mDataList);
		notifyDataSetChanged();
	}
	
	/**
	 * 插入一个消息
	 * @param vo
	 * @param isSort 是否立即刷新列表
	 */
	public void addObject(NowMessageList vo, boolean isSort) {
		// The record is always appended at the end; isSort only decides whether the list refreshes
		// now.
		this.mDataList.add(vo);
		if(isSort){
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 设置未读消息列表
	 * @param mFilterList
	 */
	public void setmFilterList(List<FilterTable> mFilterList) {
		// Does not refresh, so badges change on the next getView unless the caller calls
		// notifyDataSetChanged.
		this.mFilterList.clear();
		this.mFilterList.addAll(mFilterList);
	}
	
	/**
	 * 删除一个item
	 * @param position
	 */
	public void removeWithPosition(int position) {
		// Does not refresh, and an index outside the list throws IndexOutOfBoundsException.
		this.mDataList.remove(position);
	}
	
	/**
	 * 获取数据源
	 * @return
	 */
	public List<NowMessageList> getList() {
		// Returns the live list, not a copy, so caller edits show on the next refresh.
		return mDataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mDataList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (null == convertView) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.message_fragment_list_item, null);
			holder = new ViewHolder();
			holder.pic = (SimpleDraweeView) convertView.findViewById(R.id.pic);
			holder.system_badge = (ImageView) convertView.findViewById(R.id.system_badge);
			holder.TextView_MesTitle = (TextView) convertView.findViewById(R.id.TextView_MesTitle);
			holder.TextView_MesData = (TextView) convertView.findViewById(R.id.TextView_MesData);
			holder.TextView_Content = (TextView) convertView.findViewById(R.id.TextView_Content);
			holder.Tv_MessageNum = (TextView) convertView.findViewById(R.id.Tv_MessageNum);
			holder.TextView_Delete = (TextView) convertView.findViewById(R.id.TextView_Delete);
			holder.Linear_Main= (LinearLayout) convertView.findViewById(R.id.Linear_Main);
			holder.swipeMenuLayout = (SwipeMenuLayout) convertView.findViewById(R.id.swipeMenuLayout);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final NowMessageList chatMessage = (NowMessageList) getItem(position);
		holder.TextView_MesData.setText(DataChange.formatDisplayTime3(chatMessage.getCreate_time(), ""));
		holder.Linear_Main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(NoFastClickUtils.isFastClick()){// 快速点击无效
					return;
				}
				
				onItemClickListener.onItemClickListener(position, chatMessage);
			}
		});
		
		// 设置发送内容
		if("0".equals(chatMessage.getType())){// 0-文字
			String contentStr = EmojiParser.getInstance(mContext).parseEmoji(chatMessage.getContent());
			SpannableString span = ParseEmojiMsgUtil.getExpressionString(mContext,contentStr);
			holder.TextView_Content.setText(span);
		} else if("2".equals(chatMessage.getType())){// 2-图片
			holder.TextView_Content.setText("[图片]");
		} else{
			holder.TextView_Content.setText("[语音消息]");
		}

		// 显示当前用户信息
		if(chatMessage.getFrom_user_id().equals(""+App.getInstance().getLoginVO().user_id)){
			holder.TextView_MesTitle.setText(chatMessage.getTo_user_name());
			FaceBookImageUtil.display(chatMessage.getTo_avatar()+"?img="+random, holder.pic,
					R.mipmap.icon_chat_personimage);
		}else{
			holder.TextView_MesTitle.setText(chatMessage.getUser_name());
			FaceBookImageUtil.display(chatMessage.getAvatar()+"?img="+random, holder.pic,
					R.mipmap.icon_chat_personimage);
		}
		
		// 初始化角标显示
		String fNum = "";
		if(mFilterList.size() != 0){
			for (FilterTable mFilterTable : mFilterList) {
				if(mFilterTable.getUser_id().equals(chatMessage.getUser_id())){
					if(mFilterTable.getCount()==null||"".equals(mFilterTable.getCount())){
						holder.Tv_MessageNum.setVisibility(View.INVISIBLE);
					}else{
						if(Integer.parseInt(mFilterTable.getCount())>99){
							fNum = "99+";
						}else{
							fNum = mFilterTable.getCount();
						}
					}
				}
			}
		}
		if("".equals(fNum)){// 没有未读消息
			holder.Tv_MessageNum.setVisibility(View.INVISIBLE);
		}else{// 存在未读消息
			holder.Tv_MessageNum.setText(fNum);
			holder.Tv_MessageNum.setVisibility(View.VISIBLE);
		}
		
		// The holder is copied into a final local so the anonymous listener can close this row's
		// swipe menu before the delete callback runs.
		final ViewHolder finalHolder = holder;
		holder.TextView_Delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(NoFastClickUtils.isFastClick()){// 快速点击无效
					return;
				}
				finalHolder.swipeMenuLayout.quickClose();
				onDeleteClickListener.onDeleteClick(position, chatMessage);
			}
		});
		
		holder.pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(NoFastClickUtils.isFastClick()){// 快速点击无效
					return;
				}
				// Looks up the account kind using the logged-in login id and the row's user id. A
				// student opens the student page with student_id. A teacher opens the teacher page
				// with the id as a string and Flag set to StudentHome. Any other type does
				// nothing. A failed or empty reply shows the server message as a toast.
				NetApi.Shesis.getTargetId(""+App.getInstance().getLoginVO().login_id,
						chatMessage.getUser_id(), new ResponseListener<ResponseVo<TargetInfo>>() {

							@Override
							public void onResponse(
									ResponseVo<TargetInfo> response) {
								if (response.isSuccess() && response.getVo() != null) {
									if("student".equals(response.getVo().getType())){// 学生
										Intent intent = new Intent(mContext,StudentMessageActivity.class);
										intent.putExtra("student_id", response.getVo().getId());
										mContext.startActivity(intent);
									}else if("teacher".equals(response.getVo().getType())){// 老师
										Intent intentTeacher = new Intent(mContext, TeacherSelectActivity.class);
										intentTeacher.putExtra("Flag","StudentHome");
										intentTeacher.putExtra("teacherId",""+response.getVo().getId());
										mContext.startActivity(intentTeacher);
									}
								}else{// 提示
									Toast.makeText(mContext, ""+response.getMsg(), Toast.LENGTH_SHORT).show();
								}
							}

						});
			}
		});

		return convertView;
	}
	
	static class ViewHolder {

		LinearLayout Linear_Main;
		SwipeMenuLayout swipeMenuLayout;
		SimpleDraweeView pic;// 头像
		ImageView system_badge;
		TextView TextView_MesTitle;// 标题
		TextView TextView_MesData;// 时间
		TextView TextView_Content;// 内容
		TextView Tv_MessageNum;// 角标数字
		TextView TextView_Delete;// 删除
		
	}

	/**
	 * 点击删除按钮监听
	 * @param onDeleteClickListener
	 */
	public void setOnDeleteClickListener(
			OnDeleteClickListener onDeleteClickListener) {
		this.onDeleteClickListener = onDeleteClickListener;
	}
	
	/**
	 * 点击item监听
	 * @param onItemClickListener
	 */
	public void setOnItemClickListener(
			OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	/**
	 * Both listeners receive the row's NowMessageList typed as ChatMessage, which compiles only
	 * because NowMessageList is a ChatMessage subtype.
	 */
	public interface OnDeleteClickListener {
		void onDeleteClick(int position, ChatMessage message);
	}
	
	public interface OnItemClickListener {
		void onItemClickListener(int position, ChatMessage message);
	}

}
