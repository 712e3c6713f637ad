/*
 * Shows a paged list of locally stored messages for one recipient, owner and second level, and
 * lets the user open, delete or mark them read. initViews reads the intent extras, wires the
 * adapter callbacks and starts FindContantMesListTask. That task queries all_message_table ten
 * rows at a time off the main thread and passes the rows to handleNetData in onPostExecute.
 * Pull-to-refresh goes back to page 1 and scrolling to the end loads the next page, each by
 * starting a new task. Deleting, opening, marking all read or accepting a pushed message sets
 * hasDataChange, which finish() reports back to the caller.
 */
package renrolin.ui.main.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.R;
import com.braratia.shesis.utils.ObjectChangeUtils;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.dao.impl.NowMessageImpl;
import dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.ChatContent;
import renrolin.net.bean.NewsMessage;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.circle.answer.AnswerActivity;
import renrolin.ui.main.message.adapter.MesListWithDelAdapter;
import renrolin.ui.subject.details.SubjectDetailsActivity;
import renrolin.utils.BWActivityManager;
import renrolin.utils.DeleteObjectByNum;
import renrolin.utils.MarkAllWithMeRead;
import renrolin.utils.MarkReadByNum;
import renrolin.utils.RecyclerScrollListener;
import renrolin.utils.TimeUtils;

public class MesListWithDelActivity extends BaseActivity
		implements SwipeRefreshLayout.OnRefreshListener {

	@BindView(R.id.swipe)
	SwipeRefreshLayout swipe;

	@BindView(R.id.recycler)
	RecyclerView recycler;

	@BindView(R.id.container_rl)
	RelativeLayout container_rl;

	@Override
	protected View getDataView() {
		return recycler;
	}

	@Override
	protected RelativeLayout getContainerView() {
		return container_rl;
	}

	@BindView(R.id.title_tv)
	TextView title_tv;

	@BindView(R.id.Tv_SetAllRead)
	TextView Tv_SetAllRead;

	@Override
	protected int getContentView() {
		return R.layout.activity_message_list_with_del;
	}

	@Override
	public void beforeInit() {
		super.beforeInit();
	}

	@OnClick({ R.id.return_iv })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.return_iv:
			sceneFinish();
			break;

		default:
			break;
		}
	}

	/**
	 * Runs on every way out of the screen. When something was deleted or marked read, it asks the
	 * open ContantWithMeActivity, found through BWActivityManager, to reload. It skips that step
	 * when this list was itself opened with IsContantWithMe, then sets RESULT_OK before closing.
	 */
	@Override
	public void finish() {
		if (hasDataChange) {
			if (!IsContantWithMe) {
				ContantWithMeActivity contantWithMeActivity = (ContantWithMeActivity) BWActivityManager
						.getInstance().findActivity(ContantWithMeActivity.class);
				if (contantWithMeActivity != null) {
					contantWithMeActivity.reLoadData();
				}
			}
			setResult(RESULT_OK);
		}
		super.finish();
	}

	private MesListWithDelAdapter adapter;

	private FindContantMesListTask findContantMesListTask;

	/**
	 * to_userid 接受消息人的Id
	 */
	private String to_userid;

	private String from_userid;

	/**
	 * Filters both the database query and the messages that reLoadData accepts into the list.
	 */
	private String Second_Level;

	private Gson gson;
	/**
	 * Set from the intent; when true, finish() does not ask ContantWithMeActivity to reload.
	 */
	private boolean IsContantWithMe = false;

	@Override
	public void initViews() {
		super.initViews();
		// Registers this instance so onPostExecute can look it up; onDestroy hands it back through
		// finishActivity.
		BWActivityManager.getInstance().addActivity(this);

		gson = new Gson();

		Intent intent = getIntent();
		if (intent != null) {
			String Title = intent.getStringExtra("Title");
			to_userid = intent.getStringExtra("to_userid");
			from_userid = intent.getStringExtra("from_userid");
			Second_Level = intent.getStringExtra("Second_Level");
			IsShowRight = intent.getBooleanExtra("IsShowRight", false);
			IsContantWithMe = intent.getBooleanExtra("IsContantWithMe", false);
			title_tv.setText(Title);
		}

		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and handed to the adapter as the list header.
		View root = mInflater.inflate(R.layout.list_top_write, null);
		swipe.setOnRefreshListener(this);
		swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN,
				Color.YELLOW);

		recycler.addOnScrollListener(recyclerScrollListener);

		adapter = new MesListWithDelAdapter(this);

		adapter.setHeaderView(root);
		recycler.setLayoutManager(new LinearLayoutManager(this));
		recycler.setAdapter(adapter);
		adapter.setIgnoreListener((position, item) -> {
			showToast(position + "/" + "忽略");
		});

		// Removes the row from the adapter at once, then deletes the local record through
		// DeleteObjectByNum and asks the server to drop it with removeAboutMe. The server reply is
		// only logged, so the row stays gone whatever the outcome.
		adapter.setOnDeleteClickListener((position, item) -> {
			adapter.removeByPosition(position);

			DeleteObjectByNum deleteObjectByNum = new DeleteObjectByNum(
					MesListWithDelActivity.this, from_userid, to_userid, item);
			deleteObjectByNum.setOnFinishListener(new DeleteObjectByNum.OnFinishListener() {
				@Override
				public void onFinish() {
					referenceMainNum();
				}
			});
			deleteObjectByNum.execute();
			hasDataChange = true;

			RetrofitRequest.Chat.removeAboutMe(Cache.getToken(this),
					item.getId(), new BaseSubscriber<BaseData<NewsMessage>>() {
						@Override
						public void onStopProgress() {
							Log.i("=============", "======onStopProgress=====");
						}

						@Override
						public void onFinish(BaseData<NewsMessage> t) {
							Log.i("=============", "======onFinish====="
									+ t.isSuccess());
						}

						@Override
						public void onNetworkError(Throwable e) {
							Log.i("=============", "======onNetworkError=====");
						}
					});
		});
		adapter.setOnItemClickListener(new MesListWithDelAdapter.OnItemClickListener() {
			@Override
			public void onItemClickListener(int position, ChatMessage item) {
				Intent intent;
				// The message content is JSON. Navigation happens only when it parses and has a
				// data object, but marking read below runs on every click.
				ChatContent content_chat = gson.fromJson(item.getContent(),
						ChatContent.class);
				if (content_chat != null) {
					if (content_chat.getData() != null) {
						// A second level of "1" opens the answer screen with just the post id. Any
						// other value, including null, opens subject details with the post id and
						// the community id as user_type.
						if ("1".equals(item.getSecond_level())) {
							intent = new Intent(MesListWithDelActivity.this,
									AnswerActivity.class);
							intent.putExtra("post_id",
									content_chat.getData().getPostId());
						} else {
							intent = new Intent(MesListWithDelActivity.this,
									SubjectDetailsActivity.class);
							intent.putExtra("post_id",
									content_chat.getData().getPostId());
							intent.putExtra("user_type",
									content_chat.getData().getCommunityId());
						}
						sceneTransition(intent);
					}

				}
				hasDataChange = true;
				// Marks the row read in the local store by its num, converted to a string, and
				// calls referenceMainNum when done.
				MarkReadByNum markReadByNum = new MarkReadByNum(
						MesListWithDelActivity.this, item.getNum() + "",
						from_userid, "0");
				markReadByNum.setOnFinishListener(new MarkReadByNum.OnFinishListener() {
					@Override
					public void finish() {
						referenceMainNum();
					}
				});
				markReadByNum.execute();
				// Updating the in-memory item keeps the list in step without querying the database
				// again.
				item.setMessage_is_visiable("1");
				adapter.notifyDataSetChanged();

				RetrofitRequest.Chat.setReadById(item.getId(),
						new BaseSubscriber<BaseData<NewsMessage>>() {

							@Override
							public void onStopProgress() {
								Log.i("=============",
										"======onStopProgress=====");
							}

							@Override
							public void onFinish(BaseData<NewsMessage> t) {
								Log.i("=============", "======onFinish====="
										+ t.isSuccess());
							}

							@Override
							public void onNetworkError(Throwable e) {
								Log.i("=============",
										"======onNetworkError=====");
							}
						});

			}

		});

        // The mark-all-read button appears only when the caller passed IsShowRight=true.
        if (IsShowRight) {
            Tv_SetAllRead.setVisibility(View.VISIBLE);
        } else {
            Tv_SetAllRead.setVisibility(View.GONE);
        }
        Tv_SetAllRead.setOnClickListener(v -> {
            // There is nothing to mark when the list is unset or empty.
            if (adapter.getList() == null) {
                return;
            }
            if (adapter.getList().size() == 0) {
                return;
            }
            // The first row supplies the second level for the bulk update.
            MarkAllWithMeRead markAllWithMeRead = new MarkAllWithMeRead(MesListWithDelActivity.this, to_userid, from_userid, adapter.getList().get(0).getSecond_level());
            // Each message id reported back sets hasDataChange and sends setReadById to the
            // server; referenceMainNum runs only once the server replies.
            markAllWithMeRead.setHasDataChange(messageId -> {
                hasDataChange = true;
                RetrofitRequest.Chat.setReadById(messageId,
                        new BaseSubscriber<BaseData<NewsMessage>>() {

                            @Override
                            public void onStopProgress() {
                                Log.i("=============",
                                        "======onStopProgress=====");
                            }

                            @Override
                            public void onFinish(BaseData<NewsMessage> t) {
                                Log.i("=============", "======onFinish====="
                                        + t.isSuccess());
                                referenceMainNum();
                            }

                            @Override
                            public void onNetworkError(Throwable e) {
                                Log.i("=============",
                                        "======onNetworkError=====");
                            }
                        });
            });
            markAllWithMeRead.execute();
            // Rows show as read at once, without waiting for the background work or the server.
            for (int i = 0; i < adapter.getList().size(); i++) {
                adapter.getList().get(i).setMessage_is_visiable("1");
            }
            adapter.notifyDataSetChanged();
        });

        // The dialog shown here is dismissed in onPostExecute.
        showProgressDialog();
		findContantMesListTask = new FindContantMesListTask(
				MesListWithDelActivity.this, to_userid, from_userid,
				Second_Level);
		findContantMesListTask.execute();
	}

	@Override
	public void initData() {
		super.initData();
	}

	private boolean hasDataChange = false;
	/**
	 * 是不是显示右侧设置全部已读
	 */
	private boolean IsShowRight = false;

	/**
	 * Takes a message pushed in from elsewhere and ignores it unless its first level is "0".
	 * hasDataChange is set even when the second level differs from this list's and the message is
	 * not added. A matching message is added on the UI thread and the whole list is re-sorted
	 * newest first, so one with an older create_time lands in its time slot rather than at the
	 * top.
	 */
	public void reLoadData(ChatMessage first_ChatMessage) {
		if (!"0".equals(first_ChatMessage.getFirst_level())) {
			return;
		}
		hasDataChange = true;
		if (first_ChatMessage.getSecond_level().equals(Second_Level)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.addObjectChild(first_ChatMessage);
					Collections.sort(adapter.getList(), new MyComparator());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				}
			});
		}
	}

	/**
	 * Orders by parsed create_time, newest first. It returns -1 when object1 is later, 1 when
	 * object2 is later and 0 for equal times.
	 */
	public class MyComparator implements Comparator<ChatMessage> {
		@Override
		public int compare(ChatMessage object1, ChatMessage object2) {
			Date d1 = TimeUtils.stringToDate(object1.getCreate_time());
			Date d2 = TimeUtils.stringToDate(object2.getCreate_time());
			if (d1.after(d2))
				return -1;
			if (d2.after(d1))
				return 1;
			return 0;
		}
	}

	/**
	 * Calls loadMoreData when the list scrolls to its end. Its loading flag is set by resetRefresh
	 * and cleared in onPostExecute.
	 */
	private RecyclerScrollListener recyclerScrollListener = new RecyclerScrollListener() {
		@Override
		public void onLoadMore() {
			MesListWithDelActivity.this.loadMoreData();
		}
	};

	/**
	 * Page 1 makes the next query use offset 0. This also sets the refresh flag and marks the
	 * scroll listener as loading until the task finishes.
	 */
	private void resetRefresh() {
		page = 1;
		refresh = true;
		recyclerScrollListener.setLoading(true);
	}

	/**
	 * Builds a new task on each refresh because an AsyncTask can run only once. The field keeps
	 * the latest task so onDestroy can cancel it.
	 */
	@Override
	public void onRefresh() {
		resetRefresh();
		findContantMesListTask = new FindContantMesListTask(
				MesListWithDelActivity.this, to_userid, from_userid,
				Second_Level);
		findContantMesListTask.execute();
	}

	/**
	 * The task reads page only when doInBackground runs, so whatever super.loadMoreData() does to
	 * page applies to this query.
	 */
	@Override
	public void loadMoreData() {
		super.loadMoreData();
		findContantMesListTask = new FindContantMesListTask(
				MesListWithDelActivity.this, to_userid, from_userid,
				Second_Level);
		findContantMesListTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a pending query does
		// not write into a destroyed screen.
		if (findContantMesListTask != null) {
			findContantMesListTask.cancel(true);
		}
		BWActivityManager.getInstance().finishActivity(this);
	}

	@Override
	public void networkRetry() {

	}

	/**
	 * Loads one page of stored messages. It reads the outer page field when it runs and fills the
	 * outer adapter in onPostExecute.
	 */
	public class FindContantMesListTask extends
			AsyncTask<String, Integer, List<ChatMessage>> {
		private NowMessageImpl nowMessageImpl;
		private AllMessageImpl allMessageImpl;
		private String to_userid;
		private String from_userid;
		private String second_level;

		public FindContantMesListTask(Context context, String to_userid,
				String from_userid, String second_level) {
			this.from_userid = from_userid;
			this.to_userid = to_userid;
			this.second_level = second_level;
			allMessageImpl = new AllMessageImpl(context);
			nowMessageImpl = new NowMessageImpl(context);
		}

		@Override
		protected List<ChatMessage> doInBackground(String... params) {
			Log.i("=======page=======", "=============" + page);
			// Reads ten rows per page with offset (page - 1) * 10, so page 1 reads rows 1-10 and
			// page 3 skips 20 rows and reads 21-30. Only rows with messageFrom 'renrolin' and
			// first_level 0 match.
			List<AllMessageList> list_allMessageLists = allMessageImpl
					.rawQuery(
							"select * from all_message_table where user_id=?"
									+ " AND messageFrom='renrolin' AND belong_user_id=?"
									+ " AND first_level=0 AND second_level=?"
									+ " ORDER BY create_time desc limit ? offset ?",
							new String[] { String.valueOf(to_userid),
									String.valueOf(from_userid),
									String.valueOf(second_level), "10",
									(page - 1) * 10 + "" });
			List<ChatMessage> message_chat = new ArrayList<ChatMessage>();
			if (list_allMessageLists != null) {
				for (AllMessageList allMessageList : list_allMessageLists) {
					// Converts each database row to the ChatMessage form the adapter shows,
					// passing from_userid along.
					ChatMessage message = ObjectChangeUtils.getChatMessage(
							allMessageList, from_userid);
					message_chat.add(message);
				}

			}

			// Re-sorts by parsed create_time so the page follows the same newest-first order that
			// reLoadData uses.
			Collections.sort(message_chat, new MyComparator());
			return message_chat;
		}

		@Override
		protected void onPostExecute(List<ChatMessage> result) {
			// Skips all UI work when BWActivityManager no longer holds an instance of this
			// activity.
			if (BWActivityManager.getInstance().findActivity(
					MesListWithDelActivity.class) == null) {
				return;
			}
			dismissProgressDialog();
			if (swipe != null) {
				swipe.setRefreshing(false);
			}
			// Clears the loading flag so scrolling can request the next page again.
			recyclerScrollListener.setLoading(false);

			if (result == null)
				return;
			// Only the first page decides between the list and the empty prompt; an empty later
			// page leaves the current view as it is.
			if (page - 1 == 0) {
				if (result != null && result.size() != 0) {
					showDataView();
				} else {
					showNetworkPromptView(R.mipmap.default_network,
							R.string.not_data_prompt);
				}
			}
			// handleNetData, from the base activity, gets the adapter's current list together with
			// the new page.
			handleNetData(adapter.getList(), result);
			adapter.notifyDataSetChanged();
		}
	}

    public void referenceMainNum() {

	}

}
