/*
 * Shows the signed-in user's conversation list. The list is built first from the local
 * now_message_table and all_message_table, then merged with a page fetched from the server. Each
 * load runs SqlAsyncTask: doInBackground reads ten local rows plus per-user counts of rows with
 * message_is_visiable 0, and onPostExecute requests the server page. ChangeMessageVoTask and then
 * CheckEqualTask combine the results before the adapter is refilled on the main thread. totalList
 * and totalFilterTableList carry the merged rows and counts between pages, and a page-0 load
 * clears them. Incoming messages, returns from opened conversations and deletions patch the
 * adapter list in place, and after rows are added or replaced, changeList pins one first_level "0"
 * row and one "1" row at the top.
 */
package renrolin.ui.main.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.braratia.shesis.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.ListBaseData;
import renrolin.net.bean.ActionData;
import renrolin.net.bean.AsynctaskData;
import renrolin.net.dao.MessageNetVo;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseFragment;
import renrolin.ui.main.message.adapter.MessageFragmentAdapter;
import renrolin.ui.search.MultipleSearchActivity;
import renrolin.ui.user.UserMainActivity;
import renrolin.utils.ChangeMessageVoTask;
import renrolin.utils.CheckEqualTask;
import renrolin.utils.DeleteInNowWithNum;
import renrolin.utils.DeleteObjectByIdInNow;
import renrolin.utils.FindInvisiableNum;
import renrolin.utils.FindObjectWithNum_InNow;
import renrolin.utils.MarkAllRead;
import renrolin.utils.ObjectChangeUtils;
import renrolin.utils.StringUtil;
import renrolin.utils.TimeUtils;
import renrolin.utils.dbutils.dao.impl.AllMessageImpl;
import renrolin.utils.dbutils.dao.impl.NowMessageImpl;
import renrolin.utils.dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.ChatMessage;
import renrolin.utils.dbutils.modle.FilterTable;
import renrolin.utils.dbutils.modle.NowMessageList;

/**
 * Implements the swipe listener so that pulling down on swipe calls onRefresh, which reloads from
 * page 0.
 */
public class MessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.container_rl)
    RelativeLayout container_rl;
    MessageFragmentAdapter adapter;
    /**
     * Page index, not a row count: SqlAsyncTask reads 10 local rows at offset 10 * mPage and asks
     * the server for page mPage + 1. onRefresh resets it to 0.
     */
    private int mPage = 0;
    /**
     * Set by setNeedReference. The first of onResume or a change to visible clears it, empties the
     * adapter and reloads once.
     */
    private boolean needReference = false;
    /**
     * Shared request code for every screen opened from a row. onActivityResult acts only on this
     * code together with RESULT_OK.
     */
    public static final int REQUEST_OPEN_CONVERSATION = 289;
    /**
     * Adapter position of the last tapped row, or -1 for none. With -1, onActivityResult falls
     * back to a full reload instead of patching one row.
     */
    private int clickPosition = -1;
    String myUserid = "";//当前用户id
    /**
     * Holds the rows from the last CheckEqualTask result. On later pages it is handed back to
     * CheckEqualTask in place of the fresh local rows.
     */
    List<NowMessageList> totalList = new ArrayList<>();//集合中数据额总和
    /**
     * Replaced by the local counts when page 0 loads, and passed to each CheckEqualTask.
     */
    private List<FilterTable> totalFilterTableList = new ArrayList<>();//筛选表中未显示数据总和
    /**
     * Formats the create_time of the placeholder rows that changeList adds.
     */
    private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private View headerView;
    /**
     * Each load replaces this reference, so onDestroy cancels only the most recent task.
     */
    private SqlAsyncTask sqlAsyncTask;
    public static final String IS_NEED_REFERENCE = "is_need_reference";

    /**
     * Opens the profile of the given user. An id of "-1" opens nothing.
     */
    private void jump2UserMain(String userid) {
        if ("-1".equals(userid))
            return;
        Intent intent = new Intent(getContext(), UserMainActivity.class);
        intent.putExtra("user_id", userid);
        sceneTransition(intent);
    }

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    protected View getDataView() {
        return recycler;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return container_rl;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The header is inflated without a parent and handed to the adapter as its header. Tapping
        // it opens MultipleSearchActivity.
        headerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.header_search_layout, null);
        // Every local query is scoped to this id through belong_user_id. onRefresh reads it again,
        // checking first that user info is cached.
        myUserid = Cache.getUserInfo(getActivity()).getId();
        swipe.setOnRefreshListener(this);
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        adapter = new MessageFragmentAdapter(getActivity()).setOnUserClickListener(this::jump2UserMain);
        // A grid with a span count of 1 lays the rows out as a single column.
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recycler.setItemAnimator(new DefaultItemAnimator());
        adapter.setHeaderView(headerView);
        recycler.setAdapter(adapter);
        headerView.setOnClickListener(v -> sceneTransition(new Intent(getContext(), MultipleSearchActivity.class)));
        // Ignoring a row only shows a toast with its position. Nothing is stored or removed.
        adapter.setIgnoreListener((position, entity) -> {
            showToast(position + "/忽略");
        });
        // Deletion is server first: local rows and the adapter row are dropped only after the
        // server reports success. On failure the row stays.
        adapter.setOnDeleteClickListener((position, entity) -> {
            showProgressDialog();
            RetrofitRequest.Chat.deleteListMessages(bindToLifecycle(),
                    Cache.getToken(getActivity()),
                    entity.getUser_id(), new BaseSubscriber<BaseData<String>>() {
                        @Override
                        public void onStopProgress() {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFinish(BaseData<String> result) {
                            if (result.isSuccess()) {
                                Log.i("====delete======", "========success==");
                                // DeleteInNowWithNum removes the conversation locally. The lists
                                // are edited only in its callback, after that work has finished.
                                DeleteInNowWithNum deleteInNowWithNum = new DeleteInNowWithNum(getActivity(),
                                        entity, myUserid);
                                deleteInNowWithNum.setOnFinishListener(data -> {
                                    // Drops the first totalList row with the same from and to ids
                                    // and first_level, so the merged copy used for later pages
                                    // matches what is shown. A row where any of these ids is empty
                                    // never matches.
                                    for (int i = 0; i < totalList.size(); i++) {
                                        String total_from_id = totalList.get(i).getFrom_user_id();
                                        String total_to_id = totalList.get(i).getTo_user_id();
                                        String from_user_id = entity.getFrom_user_id();
                                        String to_user_id = entity.getTo_user_id();
                                        if (!StringUtil.isEmpty(total_from_id) && !StringUtil.isEmpty(total_to_id) &&
                                                !StringUtil.isEmpty(from_user_id) && !StringUtil.isEmpty(to_user_id) &&
                                                total_from_id.equals(from_user_id) && total_to_id.equals(to_user_id) &&
                                                totalList.get(i).getFirst_level().equals(entity.getFirst_level())) {
                                            totalList.remove(i);
                                            break;
                                        }
                                    }
                                    // The adapter row is removed by the position captured when the
                                    // delete was tapped.
                                    adapter.removeWithPosition(position);
                                    adapter.notifyDataSetChanged();
                                    // The deleted conversation's messages are then marked read for
                                    // its user_id and belong_user_id.
                                    MarkAllRead markAllRead = new MarkAllRead(getActivity(), entity.getUser_id(),
                                            entity.getBelong_user_id());
                                    markAllRead.execute();
                                    if (getActivity() == null) {
                                        return;
                                    }
                                });
                                deleteInNowWithNum.execute("");
                            }
                        }

                        @Override
                        public void onNetworkError(Throwable e) {
                        }
                    });
        });
        adapter.setOnItemClickListener(new MessageFragmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, NowMessageList entity) {
                clickPosition = position;
                // first_level picks the screen: "2" opens the chat, "1" SystemMessageActivity, "0"
                // ContantWithMeActivity. Any other value opens nothing but still sets
                // clickPosition. All three share REQUEST_OPEN_CONVERSATION, so onActivityResult handles
                // the return from each.
                if ("2".equals(entity.getFirst_level())) {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("to_userid", entity.getUser_id());
                    intent.putExtra("from_userid", entity.getBelong_user_id());
                    //自己发出的消息显示对方的名字和头像
                    if (entity.getFrom_user_id().equals(Cache.getUserInfo(getActivity()).getId())) {
                        intent.putExtra("user_name", entity.getTo_user_name());
                        intent.putExtra("avatar", entity.getTo_avatar());
                    } else {
                        intent.putExtra("user_name", entity.getUser_name());
                        intent.putExtra("avatar", entity.getAvatar());
                    }
                    intent.putExtra("isMessageFragment", true);
                    // position is the tapped adapter index, the same value stored in
                    // clickPosition.
                    intent.putExtra("position", position);
                    sceneTransitionForResult(intent, REQUEST_OPEN_CONVERSATION);
                } else if ("1".equals(entity.getFirst_level())) {
                    Intent intent = new Intent(getActivity(), SystemMessageActivity.class);
                    intent.putExtra("to_userid", entity.getUser_id());
                    intent.putExtra("from_userid", entity.getBelong_user_id());
                    intent.putExtra("isMessageFragment", true);
                    sceneTransitionForResult(intent, REQUEST_OPEN_CONVERSATION);
                } else if ("0".equals(entity.getFirst_level())) {
                    Intent intent = new Intent(getActivity(), ContantWithMeActivity.class);
                    intent.putExtra("to_userid", entity.getUser_id());
                    intent.putExtra("from_userid", entity.getBelong_user_id());
                    sceneTransitionForResult(intent, REQUEST_OPEN_CONVERSATION);
                }
            }
        });
        // The first load starts only after every listener is set, with mPage still 0.
        sqlAsyncTask = new SqlAsyncTask(myUserid);
        sqlAsyncTask.setPageSize(mPage);
        sqlAsyncTask.execute("");
    }

    /**
     * Reloads at the current page without clearing the adapter first. The refill in
     * CheckEqualTask's callback replaces the rows when the merge finishes.
     */
    public void loadData() {
        sqlAsyncTask = new SqlAsyncTask(myUserid);
        sqlAsyncTask.setPageSize(mPage);
        sqlAsyncTask.execute("");
    }

    /**
     * Defers the reload to the next onResume or change to visible, instead of loading now.
     */
    public void setNeedReference() {
        needReference = true;
        return;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Both this and onResume test and clear the flag, so whichever runs first reloads and the
        // other skips.
        if (isVisible && needReference) {
            needReference = false;
            // The adapter is emptied before the load so the old rows are not shown while the new
            // ones are merged.
            adapter.removeAll();
            sqlAsyncTask = new SqlAsyncTask(myUserid);
            sqlAsyncTask.setPageSize(mPage);
            sqlAsyncTask.execute("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needReference) {
            needReference = false;
            adapter.removeAll();
            sqlAsyncTask = new SqlAsyncTask(myUserid);
            sqlAsyncTask.setPageSize(mPage);
            sqlAsyncTask.execute("");
        }
    }

    /**
     * 刷新更新列表中的对象
     */
    public void loadData(Context context, ChatMessage chatMessage) {
        // A call before initViews has created the adapter, or after the fragment is detached, is
        // dropped.
        if (getActivity() == null || adapter == null) {
            return;
        }
        // Runs on the main thread, because the adapter's list and views may only be touched there.
        getActivity().runOnUiThread(() -> {
            // The invisible-message counts are re-read in the background and pushed into the
            // adapter's filter list when done, separately from the row update below.
            FindInvisiableNum findInvisiableNum = new FindInvisiableNum(context, chatMessage.getBelong_user_id());
            findInvisiableNum.setOnFinishListener(data -> {
                if (data != null) {
                    for (int i = 0; i < data.getMlistTwo().size(); i++) {
                        if (!StringUtil.isEmpty(data.getMlistTwo().get(i).getCount())) {
                            Integer.parseInt(data.getMlistTwo().get(i).getCount());
                        } else {
                            continue;
                        }
                    }
                    adapter.setmFilterList(data.getMlistTwo());
                    adapter.notifyDataSetChanged();
                }

            });
            findInvisiableNum.execute();
            boolean isReplace = false;
            // Every row with the same belong_user_id, user_id and first_level is updated from the
            // message. The loop does not stop at the first match.
            for (NowMessageList aa : adapter.getList()) {
                if (aa.getBelong_user_id().equals(chatMessage.getBelong_user_id()) &&
                        aa.getUser_id().equals(chatMessage.getUser_id()) &&
                        aa.getFirst_level().equals(chatMessage.getFirst_level())) {
                    ObjectChangeUtils.getNowMessageList(aa, chatMessage, false);
                    isReplace = true;
                }
            }
            // When no row matched, the message is converted into a new NowMessageList row and
            // added.
            if (!isReplace) {
                NowMessageList aaa = ObjectChangeUtils.getNowMessageList(chatMessage);
                adapter.addObjectChild(aaa, false);
            }
            // Sorting comes before changeList, so the pinned first_level "0" and "1" rows end at
            // the top whatever their times. Sorting afterwards would move them back among the
            // dated rows.
            Collections.sort(adapter.getList(), new MyComparator());
            changeList(adapter.getList());
            try {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {

            }
        });
    }

    public void setMyUserid(String userid) {
        this.myUserid = userid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a screen closed with RESULT_OK under this request code is handled. Other codes and
        // cancels leave the list unchanged.
        if (REQUEST_OPEN_CONVERSATION == requestCode && resultCode == Activity.RESULT_OK) {
            // With no remembered row, the whole list is reloaded instead of patched.
            if (clickPosition == -1) {
                sqlAsyncTask = new SqlAsyncTask(myUserid);
                sqlAsyncTask.setPageSize(mPage);
                sqlAsyncTask.execute("");
                return;
            }
            if (adapter == null)
                return;
            // The tapped row is read before the background lookups, which use it as their key.
            NowMessageList oldEntity = adapter.getItemWithPosition(clickPosition);
            // FindObjectWithNum_InNow fetches the current now_message rows for the tapped row, and
            // its result drives the patch below.
            FindObjectWithNum_InNow findObjectWithNum_inNow = new FindObjectWithNum_InNow(getActivity(), oldEntity);
            findObjectWithNum_inNow.setOnFinishListener(new FindObjectWithNum_InNow.OnFinishListener() {
                @Override
                public void onFinish(List<NowMessageList> data) {
                    if (adapter == null)
                        return;
                    // If no rows come back, a chat row (first_level "2") is removed and
                    // clickPosition cleared. Rows of level "0" and "1" stay pinned.
                    if (data == null || data.size() == 0) {
                        if ("2".equals(oldEntity.getFirst_level())) {
                            adapter.removeWithPosition(clickPosition);
                            adapter.notifyDataSetChanged();
                            clickPosition = -1;
                        }
                        return;
                    }
                    // With more than one row, adapter rows from index 1 whose from and to ids
                    // equal those of the last returned row are deleted from the database and
                    // collected for removal. The scan stops at the first pair where any of the
                    // four ids is empty.
                    if (data.size() > 1) {
                        List<Integer> delePositionList = new ArrayList<>();
                        for (int i = 1; i < adapter.getItemCount(); i++) {
                            String object_fromId = data.get(data.size() - 1).getFrom_user_id();
                            String object_toId = data.get(data.size() - 1).getTo_user_id();
                            String adapter_fromId = adapter.getList().get(i).getFrom_user_id();
                            String adapter_to_ToId = adapter.getList().get(i).getTo_user_id();
                            if (StringUtil.isEmpty(object_toId) || StringUtil.isEmpty(object_fromId) ||
                                    StringUtil.isEmpty(adapter_fromId) || StringUtil.isEmpty(adapter_to_ToId)) {
                                break;
                            }
                            if (adapter_fromId.equals(object_fromId) && adapter_to_ToId.equals(object_toId)) {
                                NowMessageList nowMessageList = adapter.getList().get(i);
                                DeleteObjectByIdInNow deleteObjectByIdInNow = new DeleteObjectByIdInNow(
                                        getActivity(), nowMessageList.getBelong_user_id(),
                                        nowMessageList.getUser_id(),
                                        nowMessageList);
                                deleteObjectByIdInNow.execute("");
                                delePositionList.add(i);
                            }
                        }
                        if (delePositionList.size() != 0) {
                            //从后往前删，保证前面的下标不变
                            for (int i = delePositionList.size() - 1; i >= 0; i--) {
                                // The cast makes this remove(int), which removes by index.
                                // remove(Object) with an Integer would search for an equal element
                                // instead.
                                adapter.getList().remove((int) delePositionList.get(i));
                            }
                        }
                    }
                    //更新 (by the row itself: the deletions above shift the indexes, and may have removed it already)
                    adapter.getList().remove(oldEntity);
                    // The first returned row takes the old row's place. Then the sort and
                    // changeList restore the order and the pinned rows.
                    adapter.addObjectChild(data.get(0), false);
                    Collections.sort(adapter.getList(), new MyComparator());
                    changeList(adapter.getList());
                    adapter.notifyDataSetChanged();
                    clickPosition = -1;
                }
            });
            findObjectWithNum_inNow.execute();
            // Runs alongside the lookup above and refreshes the invisible counts for the same
            // owner.
            FindInvisiableNum findInvisiableNum = new FindInvisiableNum(getActivity(), oldEntity.getBelong_user_id());
            findInvisiableNum.setOnFinishListener(new FindInvisiableNum.OnFinishListener() {
                @Override
                public void onFinish(AsynctaskData data) {
                    if (data != null) {
                        for (int i = 0; i < data.getMlistTwo().size(); i++) {
                            if (!StringUtil.isEmpty(data.getMlistTwo().get(i).getCount())) {
                                Integer.parseInt(data.getMlistTwo().get(i).getCount());
                            } else {
                                continue;
                            }
                        }
                        adapter.setmFilterList(data.getMlistTwo());
                        adapter.notifyDataSetChanged();
                    }

                }
            });
            findInvisiableNum.execute();
        }
    }

    /**
     * Left empty. A network error during a load only stops the spinner, in SqlAsyncTask's
     * subscriber.
     */
    @Override
    public void networkRetry() {
    }

    /**
     * Orders by create_time, newest first; rows without a parsable time go last. It
     * sorts List<NowMessageList>, which compiles only because NowMessageList is a ChatMessage
     * subtype.
     */
    public class MyComparator implements Comparator<ChatMessage> {

        @Override
        public int compare(ChatMessage o1, ChatMessage o2) {
            Date lhsdate = null;
            Date rhsdate = null;
            if (o1.getCreate_time() != null) {
                String lhsTime = o1.getCreate_time();
                lhsdate = TimeUtils.stringToDate(lhsTime);
            }
            if (o2.getCreate_time() != null) {
                String rhsTime = o2.getCreate_time();
                rhsdate = TimeUtils.stringToDate(rhsTime);
            }
            if (lhsdate != null && rhsdate != null) {
                // Example: o1 at 10:00 and o2 at 11:00 makes 11:00.compareTo(10:00) positive, so
                // o2 sorts ahead of o1.
                return rhsdate.compareTo(lhsdate);
            }
            if (lhsdate == null && rhsdate == null) {
                return 0;
            }
            // When exactly one date is missing, the row without it compares greater and so sorts
            // after the dated row.
            return lhsdate == null ? 1 : -1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A task cancelled before it finishes never reaches onPostExecute, so no server request or
        // merge follows it.
        if (sqlAsyncTask != null) {
            sqlAsyncTask.cancel(true);
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onRefresh() {
        // User info is re-read only when it is cached, so a missing entry keeps the previous id.
        if (Cache.getUserInfo(getActivity()) != null) {
            myUserid = Cache.getUserInfo(getActivity()).getId();
        }
        // A pull-down always restarts at page 0, which makes onPostExecute clear the merged
        // totals.
        mPage = 0;
        sqlAsyncTask = new SqlAsyncTask(myUserid);
        sqlAsyncTask.setPageSize(mPage);
        sqlAsyncTask.execute("");
    }

    /**
     * One load cycle for page pageSize: a local database read in the background, then the server
     * request and the merge chain on the main thread. pageSize is a page index, copied from mPage
     * before execute.
     */
    public class SqlAsyncTask extends AsyncTask<String, Integer, AsynctaskData> {
        private int pageSize = 0;
        private String mUserId;

        public SqlAsyncTask(String userId) {
            this.mUserId = userId;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        protected AsynctaskData doInBackground(String... strings) {
            AsynctaskData asynctaskData = new AsynctaskData();
            //从数据库获取数据
            NowMessageImpl dbManager = new NowMessageImpl(getActivity());
            AllMessageImpl dbManager2 = new AllMessageImpl(getActivity());
            // A null id becomes an empty string so no bound argument is null.
            String userId = mUserId == null ? "" : mUserId;
            // Ten rows per page, newest first. For example, page 2 reads rows 21 to 30 (offset
            // 20).
            List<NowMessageList> list = dbManager.rawQuery("select * from now_message_table where" + " belong_user_id=?"
                            + " ORDER BY create_time desc limit ? offset ?",
                    new String[]{userId, "10", 10 * pageSize + ""});
            List<FilterTable> mFilterList = new ArrayList<>();
            try {
                // Counts rows with message_is_visiable 0 per user_id, up to 1000 groups.
                // first_level is not grouped, so SQLite takes it from one row of each group.
                Cursor c = dbManager2.getDbHelper().getReadableDatabase().rawQuery("select user_id,first_level,count(*) from all_message_table" +
                                " where message_is_visiable=0 AND belong_user_id=?" +
                                " GROUP BY user_id limit ?",
                        new String[]{userId, "1000"});
                // On an empty result moveToFirst is false, leaving mFilterList empty.
                if (c != null && c.moveToFirst()) {
                    do {
                        FilterTable filterTable = new FilterTable();
                        filterTable.setUser_id(c.getString(c.getColumnIndex("user_id")));
                        filterTable.setCount(c.getString(c.getColumnIndex("count(*)")));
                        filterTable.setFirst_level(c.getString(c.getColumnIndex("first_level")));
                        mFilterList.add(filterTable);
                    } while (c.moveToNext());
                }
                if (c != null) {
                    c.close();
                }
                // Both lists are attached only when this block completes. An exception is
                // swallowed and leaves them unset.
                asynctaskData.setMlistOne(list);
                asynctaskData.setMlistTwo(mFilterList);
            } catch (Exception e) {
            }
            //first_level 为 0 和 1 的最新一条消息放到列表最前面，优先取未显示的
            List<AllMessageList> message_is_visiable_2 = dbManager2.rawQuery("select * from all_message_table where" + " belong_user_id=?"
                            + " AND first_level=0 AND message_is_visiable==0 ORDER BY create_time desc limit ? ",
                    new String[]{userId, "1"});
            // For first_level 0, the newest row with message_is_visiable 0 is preferred. If there
            // is none, the newest level-0 row of any visibility is used, and if there is neither,
            // nothing is added.
            if (message_is_visiable_2 != null && message_is_visiable_2.size() != 0) {
                asynctaskData.getMlistOne().add(0, ObjectChangeUtils.getNowMessageList(message_is_visiable_2.get(0)));
            } else {
                List<AllMessageList> message_is_visiable_22 = dbManager2.rawQuery("select * from all_message_table where" + " belong_user_id=?"
                                + " AND first_level=0 ORDER BY create_time desc limit ? ",
                        new String[]{userId, "1"});
                if (message_is_visiable_22 != null && message_is_visiable_22.size() != 0) {
                    asynctaskData.getMlistOne().add(0, ObjectChangeUtils.getNowMessageList(message_is_visiable_22.get(0)));
                }
            }
            // The same two-step choice for first_level 1. Inserting it at index 0 after the
            // level-0 row puts it first for now, but changeList later puts the level-0 row ahead.
            List<AllMessageList> message_is_visiable_3 = dbManager2.rawQuery("select * from all_message_table where" + " belong_user_id=?"
                            + " AND first_level=1 AND message_is_visiable==0 ORDER BY create_time desc limit ? ",
                    new String[]{userId, "1"});
            if (message_is_visiable_3 != null && message_is_visiable_3.size() != 0) {
                asynctaskData.getMlistOne().add(0, ObjectChangeUtils.getNowMessageList(message_is_visiable_3.get(0)));
            } else {
                List<AllMessageList> message_is_visiable_33 = dbManager2.rawQuery("select * from all_message_table where" + " belong_user_id=?"
                                + " AND first_level=1 ORDER BY create_time desc limit ? ",
                        new String[]{userId, "1"});
                if (message_is_visiable_33 != null && message_is_visiable_33.size() != 0) {
                    asynctaskData.getMlistOne().add(0, ObjectChangeUtils.getNowMessageList(message_is_visiable_33.get(0)));
                }
            }
            return asynctaskData;
        }

        @Override
        protected void onPostExecute(AsynctaskData asynctaskData) {
            // A detached fragment has no activity to supply the token or show toasts, so the
            // server step is skipped.
            if (getActivity() == null) {
                return;
            }
            // The server page number is one-based: pageSize 0 requests "1".
            RetrofitRequest.Chat.getListMessages(bindToLifecycle(),
                    Cache.getToken(getActivity()), "" + (pageSize + 1),
                    new BaseSubscriber<ListBaseData<MessageNetVo>>() {
                        @Override
                        public void onFinish(ListBaseData<MessageNetVo> result) {
                            if (result.isSuccess()) {
                                ChangeMessageVoTask changeMessageVoTask = new ChangeMessageVoTask(result.getData());
                                changeMessageVoTask.setOnFinishListener(new ChangeMessageVoTask.OnFinishListener() {
                                    @Override
                                    public void onFinish(List<ActionData> data) {
                                        // Page 0 starts a fresh merge: the filter totals become
                                        // this load's local counts and totalList is emptied.
                                        if (pageSize == 0) {
                                            totalFilterTableList.clear();
                                            if (asynctaskData != null && asynctaskData.getMlistTwo() != null) {
                                                totalFilterTableList.addAll(asynctaskData.getMlistTwo());
                                            }
                                            totalList.clear();
                                        }
                                        if (asynctaskData != null) {
                                            // With totalList empty, the fresh local rows are
                                            // merged. Otherwise the accumulated rows from earlier
                                            // pages are merged with this server page.
                                            CheckEqualTask checkEqual = new CheckEqualTask(getActivity(), mUserId,
                                                    totalList.size() == 0 ? asynctaskData.getMlistOne() : totalList, data,
                                                    totalFilterTableList);
                                            checkEqual.setOnFinishListener(new CheckEqualTask.OnFinishListener() {
                                                @Override
                                                public void onFinish(List<NowMessageList> data, List<FilterTable> mFilterList) {
                                                    // A null merge result leaves the list and the
                                                    // spinner as they are.
                                                    if (getActivity() == null || data == null) {
                                                        return;
                                                    }
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (swipe != null) {
                                                                swipe.setRefreshing(false);
                                                            }
                                                            // The merged rows replace both totalList and the
                                                            // adapter contents. changeList pins the level "0"
                                                            // and "1" rows before the counts are set and the
                                                            // view is redrawn.
                                                            totalList.clear();
                                                            totalList.addAll(data);
                                                            adapter.removeAll();
                                                            for (NowMessageList row : data) {
                                                                adapter.addObjectChild(row, false);
                                                            }
                                                            changeList(adapter.getList());
                                                            adapter.setmFilterList(mFilterList);
                                                            adapter.notifyDataSetChanged();
                                                        }
                                                    });
                                                }
                                            });
                                            checkEqual.execute();
                                        }
                                    }
                                });
                                changeMessageVoTask.execute();
                            } else {
                                // A failed server response stops the spinner and shows the
                                // server's message. The adapter keeps its current rows.
                                if (swipe != null) {
                                    swipe.setRefreshing(false);
                                }
                                Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onStopProgress() {
                        }

                        @Override
                        public void onNetworkError(Throwable e) {
                            // A network error also stops the refresh spinner.
                            if (swipe != null) {
                                swipe.setRefreshing(false);
                            }
                        }
                    });
        }
    }

    //总的list改变
    public void changeList(List<NowMessageList> updatedList) {
        // Placeholder for the level-1 slot, with user_id "1" and the current user as owner.
        NowMessageList cur = new NowMessageList();
        cur.setFirst_level("1");
        cur.setUser_id("1");
        cur.setBelong_user_id(myUserid);
        cur.setContent("暂无消息");
        Date date = new Date(System.currentTimeMillis() - 60 * 24 * 365 * 1000L);
        cur.setCreate_time(sDateFormat.format(date));
        updatedList.add(cur);
        // Placeholder for the level-0 slot, with user_id "0" and the current user as owner.
        NowMessageList cur2 = new NowMessageList();
        cur2.setFirst_level("0");
        cur2.setUser_id("0");
        cur2.setBelong_user_id(myUserid);
        cur2.setContent("暂无消息");
        Date date2 = new Date(System.currentTimeMillis() - 60 * 24 * 365 * 1000L);
        cur2.setCreate_time(sDateFormat.format(date2));
        updatedList.add(cur2);
        List<NowMessageList> index = new ArrayList<>();
        int temp = -1;
        NowMessageList remain = null;
        // Example: [A(2), B(1), C(2), P1, P0] gives temp 1 and index [P1]. After P1 is removed, B
        // moves to the front: [B, A, C, P0].
        for (int i = 0; i < updatedList.size(); i++) {
            if (updatedList.get(i).getFirst_level() != null && "1".equals(updatedList.get(i).getFirst_level())) {
                if (temp == -1) {
                    temp = i;
                } else {
                    index.add(updatedList.get(i));
                }
            }
        }
        // Every extra match lies after temp, so removing the extras leaves temp pointing at the
        // kept row.
        if (temp != -1)
            remain = updatedList.get(temp);
        for (int i = 0; i < index.size(); i++) {
            // Extras are removed by object, using the references collected above, because indexes
            // would shift after each removal.
            updatedList.remove(index.get(i));
        }
        if (remain != null && temp != -1) {
            // Removing and then reinserting at 0 moves the kept row to the head.
            updatedList.remove(temp);
            updatedList.add(0, remain);
        } else {
            NowMessageList cur3 = new NowMessageList();
            cur3.setFirst_level("1");
            cur3.setUser_id("1");
            cur3.setBelong_user_id(myUserid);
            cur3.setContent("暂无消息");
            cur3.setCreate_time(sDateFormat.format(new Date(System.currentTimeMillis() - 60 * 24 * 365 * 1000L)));
            updatedList.add(0, cur3);
        }
        index.clear();
        int temp2 = -1;
        remain = null;
        // The same pass for first_level "0". It runs second, so its row ends ahead of the level-1
        // row; the example above becomes [P0, B, A, C].
        for (int i = 0; i < updatedList.size(); i++) {
            if (updatedList.get(i).getFirst_level() != null && "0".equals(updatedList.get(i).getFirst_level())) {
                if (temp2 == -1) {
                    temp2 = i;
                } else {
                    index.add(updatedList.get(i));
                }
            }
        }
        if (temp2 != -1)
            remain = updatedList.get(temp2);
        for (int i = 0; i < index.size(); i++) {
            updatedList.remove(index.get(i));
        }
        // The kept level-0 row moves to index 0, pushing the level-1 row to index 1.
        if (remain != null && temp2 != -1) {
            updatedList.remove(temp2);
            updatedList.add(0, remain);
        } else {
            NowMessageList cur3 = new NowMessageList();
            cur3.setFirst_level("0");
            cur3.setUser_id("0");
            cur3.setBelong_user_id(myUserid);
            cur3.setContent("暂无消息");
            cur3.setCreate_time(sDateFormat.format(new Date(System.currentTimeMillis() - 60 * 24 * 365 * 1000L)));
            updatedList.add(0, cur3);
        }
    }
}
