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
import dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.AskMeConfigBean;
import renrolin.net.bean.ChatContent;
import renrolin.net.bean.NewsMessage;
import renrolin.net.bean.RefusedData;
import renrolin.net.dao.PostIdDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.main.message.adapter.SystemMesFragmentAdapter;
import renrolin.ui.user.UserMainActivity;
import renrolin.utils.BWActivityManager;
import renrolin.utils.DeleteObjectByNum;
import renrolin.utils.FindObjectWithNum_InAll;
import renrolin.utils.MarkAllSystemRead;
import renrolin.utils.MarkOtherAgreeChange;
import renrolin.utils.MarkReadByNum;
import renrolin.utils.MarkRequestByNum;
import renrolin.utils.RecyclerScrollListener;
import renrolin.utils.TimeUtils;

public class SystemMessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.container_rl)
    RelativeLayout container_rl;
    private int RequestCode = 0X32;

    protected View getDataView() {
        return recycler;
    }

    protected RelativeLayout getContainerView() {
        return container_rl;
    }

    SystemMesFragmentAdapter adapter;
    String to_userid;
    String from_userid;

    @Override
    public void beforeInit() {
        super.beforeInit();
    }

    @BindView(R.id.Tv_SetAllRead)
    TextView Tv_SetAllRead;
    private FindSysMesListTask findSysMesListTask;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BWActivityManager.getInstance().finishActivity(this);
        if (findSysMesListTask != null) {
            findSysMesListTask.cancel(true);
        }
    }

    @OnClick({R.id.return_iv, R.id.Tv_SetAllRead})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
            case R.id.Tv_SetAllRead://标记已读
                if (adapter.getList() == null || adapter.getList().size() == 0) {
                    return;
                }
                MarkAllSystemRead markAllSystemRead = new MarkAllSystemRead(SystemMessageActivity.this, to_userid, from_userid, adapter.getList().get(0).getSecond_level());

                markAllSystemRead.setHasDataChange(imagesIds -> {

                    hasDataChange = true;
                    RetrofitRequest.Chat.setReadById(imagesIds, new BaseSubscriber<BaseData<NewsMessage>>() {

                        @Override
                        public void onStopProgress() {
                            Log.i("=============","======onStopProgress=====");
                        }

                        @Override
                        public void onFinish(BaseData<NewsMessage> newsMessageBaseData) {
                            Log.i("=============","======onFinish====="+newsMessageBaseData.isSuccess() );
                        }

                        @Override
                        public void onNetworkError(Throwable error) {

                            Log.i("=============","======onNetworkError=====");
                        }
                    });


                });
                markAllSystemRead.execute();

                for (int i = 0; i < adapter.getList().size(); i++) {
                    adapter.getList().get(i).setMessage_is_visiable("1");
                }
                adapter.notifyDataSetChanged();

                break;
        }
    }

    boolean hasDataChange = false;

    public void finish() {
        if (hasDataChange) {
            if (!isMessageFragment) {
                notifyMessageFragmentReference();
            }
            setResult(RESULT_OK);
        }
        super.finish();
    }

    protected int getContentView() {
        return R.layout.activity_system_message1;
    }

    private Gson gson;

    @Override
    public void networkRetry() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void initViews() {
        super.initViews();
        BWActivityManager.getInstance().addActivity(this);
        Intent intent = getIntent();
        if (intent != null) {
            to_userid = intent.getStringExtra("to_userid");
            from_userid = intent.getStringExtra("from_userid");
            isMessageFragment=intent.getBooleanExtra("isMessageFragment",false);
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_top_write, null);

        gson = new Gson();
        adapter = new SystemMesFragmentAdapter(SystemMessageActivity.this);
        adapter.setHeaderView(view);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        swipe.setOnRefreshListener(this);
        swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
        recycler.addOnScrollListener(recyclerScrollListener);

        adapter.setIgnoreListener(new SystemMesFragmentAdapter.OnIgnoreClickListener() {
            @Override
            public void onIgnoreClick(int position, ChatMessage item) {
                hasDataChange = true;
                item.setRequest_status("0");
                adapter.notifyDataSetChanged();
                MarkRequestByNum markRequestByNum1 = new MarkRequestByNum(SystemMessageActivity.this, item.getNum() + "", item.getBelong_user_id(), "0");
                markRequestByNum1.setOnFinishListener(new MarkRequestByNum.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        referenceMainNum();
                    }
                });
                markRequestByNum1.execute();
                MarkOtherAgreeChange markOtherAgreeChange = new MarkOtherAgreeChange(SystemMessageActivity.this, item, to_userid, from_userid, "0");
                markOtherAgreeChange.setOnFinishListener(new MarkOtherAgreeChange.OnFinishListener() {
                    @Override
                    public void onFinish(String ids) {
                        reload();
                    }
                });
                markOtherAgreeChange.execute();

                RetrofitRequest.Chat.setReadById(item.getId(), new BaseSubscriber<BaseData<NewsMessage>>() {
                    @Override
                    public void onStopProgress() {

                    }

                    @Override
                    public void onFinish(BaseData<NewsMessage> newsMessageBaseData) {

                    }

                    @Override
                    public void onNetworkError(Throwable error) {

                    }
                });
            }
        });
        //清理Message
        adapter.setOnDeleteClickListener((position, model) -> {
            adapter.removeByPosition(position);

            DeleteObjectByNum deleteObjectByNum = new DeleteObjectByNum(SystemMessageActivity.this, from_userid, to_userid, model);
            deleteObjectByNum.setOnFinishListener(new DeleteObjectByNum.OnFinishListener() {
                @Override
                public void onFinish() {
                    referenceMainNum();
                }
            });
            deleteObjectByNum.execute();

            hasDataChange = true;
            RetrofitRequest.Chat.removeSystem(Cache.getToken(this), model.getId(), new BaseSubscriber<BaseData<NewsMessage>>() {

                        @Override
                        public void onStopProgress() {

                        }

                        @Override
                        public void onFinish(BaseData<NewsMessage> newsMessageBaseData) {

                        }

                        @Override
                        public void onNetworkError(Throwable error) {

                        }
                    }
            );
        });

        //同意Message
        adapter.setAgreeListener((position, model) -> {
            ChatContent chatContent = gson.fromJson(model.getContent(), ChatContent.class);

            RefusedData data = getRefusedData(chatContent.getData());
            if (data != null) {
                showProgressDialog();
                Gson gson = new Gson();
                RetrofitRequest.Chat.aggreReuqest(bindToLifecycle(), Cache.getToken(this), gson.toJson(data), new BaseSubscriber<BaseData<AskMeConfigBean>>() {
                    @Override
                    public void onStopProgress() {
                        SystemMessageActivity.this.dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<AskMeConfigBean> askMeConfigBeanBaseData) {
                        if (askMeConfigBeanBaseData.isSuccess()) {
                            MarkRequestByNum markRequestByNum1 = new MarkRequestByNum(SystemMessageActivity.this, model.getNum() + "", model.getBelong_user_id(), "1");
                            markRequestByNum1.setOnFinishListener(new MarkRequestByNum.OnFinishListener() {
                                @Override
                                public void onFinish() {
                                    dismissProgressDialog();
                                    hasDataChange = true;
                                    model.setMessage_is_visiable("1");
                                    model.setRequest_status("1");
                                    adapter.notifyDataSetChanged();
                                    referenceMainNum();
                                    MarkOtherAgreeChange markOtherAgreeChange = new MarkOtherAgreeChange(SystemMessageActivity.this, model, to_userid, from_userid, "1");
                                    markOtherAgreeChange.setOnFinishListener(new MarkOtherAgreeChange.OnFinishListener() {
                                        @Override
                                        public void onFinish(String ids) {
                                            if (adapter != null) {
                                                reload();
                                                String[] split = ids.split(",");
                                                if (split == null || split.length == 0)
                                                    return;
                                                for (int i = 0; i < split.length; i++) {
                                                    RetrofitRequest.Chat.setReadById(split[i], new BaseSubscriber<BaseData<NewsMessage>>() {
                                                        @Override
                                                        public void onStopProgress() {

                                                        }

                                                        @Override
                                                        public void onFinish(BaseData<NewsMessage> newsMessageBaseData) {

                                                        }

                                                        @Override
                                                        public void onNetworkError(Throwable error) {

                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    });
                                    markOtherAgreeChange.execute();
                                }
                            });
                            markRequestByNum1.execute();
                        } else {
                            showToast("网络错误 RetrofitRequest.Chat.aggreReuqest");
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onNetworkError(Throwable error) {
                        SystemMessageActivity.this.dismissProgressDialog();
                        SystemMessageActivity.this.showToast(R.string.network_offline_prompt);
                        adapter.notifyDataSetChanged();
                    }
                });




                RetrofitRequest.Chat.setReadById(model.getId(), new BaseSubscriber<BaseData<NewsMessage>>() {

                    @Override
                    public void onStopProgress() {
                        Log.i("=============","=====onStopProgress=====");

                    }

                    @Override
                    public void onFinish(BaseData<NewsMessage> newsMessageBaseData) {

                        Log.i("=============","=====onFinish====="+newsMessageBaseData.isSuccess() );
                    }

                    @Override
                    public void onNetworkError(Throwable error) {

                        Log.i("=============","=====onNetworkError=====");
                    }
                });



            }
        });
        adapter.setRefusedListener(new SystemMesFragmentAdapter.RefusedListener() {
            @Override
            public void refusedListener(int position, ChatMessage item) {
                clickPosition = position;

                //拒绝申请 (RefusedRequestActivity marks the request refused once the server takes it)
                Intent intent = new Intent(SystemMessageActivity.this, RefusedRequestActivity.class);
                intent.putExtra("number", item.getNum() + "");
                intent.putExtra("belong_user_id", item.getBelong_user_id());
                intent.putExtra("content", item.getContent() + "");
                sceneTransitionForResult(intent, RequestCode);
                referenceMainNum();
            }
        });
        adapter.setHasDataChange(new SystemMesFragmentAdapter.hasDataChange() {
            @Override
            public void hasDataChange(int position, ChatMessage item) {
                hasDataChange = true;
                referenceMainNum();
            }
        });
        adapter.setOnItemClickListener(new SystemMesFragmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, ChatMessage item) {
                clickPosition = position;
                ChatContent systemContentDao = gson.fromJson(item.getContent(), ChatContent.class);
                if (systemContentDao != null) {
                    if ("10003".equals(systemContentDao.getCode())) {
                        if (systemContentDao.getData() != null && !"-1".equals(systemContentDao.getData().getUserId())) {
                            Intent intent = new Intent(SystemMessageActivity.this, UserMainActivity.class);
                            intent.putExtra("user_id", systemContentDao.getData().getUserId());
                            sceneTransition(intent);
                        }
                    } else if ("12001".equals(systemContentDao.getCode())) {
                        Intent intent = new Intent(SystemMessageActivity.this, MessageDetailsActivity.class);
                        intent.putExtra("Content", item.getContent());
                        intent.putExtra("Title", "发货提醒");
                        intent.putExtra("create_time", item.getCreate_time());
                        intent.putExtra("iamgeUrl",item.getAvatar());
                        intent.putExtra("Number", item.getNum() + "");
                        intent.putExtra("to_userid", to_userid);
                        intent.putExtra("from_userid", from_userid);
                        sceneTransitionForResult(intent,RequestCode);
                    } else if ("12002".equals(systemContentDao.getCode())) {
                        Intent intent = new Intent(SystemMessageActivity.this, MessageDetailsActivity.class);
                        intent.putExtra("Content", item.getContent());
                        intent.putExtra("Title", "服务提醒");
                        intent.putExtra("create_time", item.getCreate_time());
                        intent.putExtra("iamgeUrl",item.getAvatar());
                        intent.putExtra("Number", item.getNum() + "");
                        intent.putExtra("to_userid", to_userid);
                        intent.putExtra("from_userid", from_userid);
                        sceneTransitionForResult(intent,RequestCode);
                    } else if ("12003".equals(systemContentDao.getCode())) {
                        // 获取到 12003 消息
                        Intent intent = new Intent(SystemMessageActivity.this, MessageDetailsActivity.class);
                        intent.putExtra("Content", item.getContent());
                        intent.putExtra("Title", "付款提醒");
                        intent.putExtra("create_time", item.getCreate_time());
                        intent.putExtra("iamgeUrl",item.getAvatar());
                        intent.putExtra("Number", item.getNum() + "");
                        intent.putExtra("to_userid", to_userid);
                        intent.putExtra("from_userid", from_userid);
                        sceneTransitionForResult(intent,RequestCode);

                    } else {
                        Intent intent = new Intent(SystemMessageActivity.this, MessageDetailsActivity.class);
                        intent.putExtra("Content", item.getContent());
                        intent.putExtra("Title", "系统消息");
                        intent.putExtra("create_time", item.getCreate_time());
                        intent.putExtra("Number", item.getNum() + "");
                        intent.putExtra("to_userid", to_userid);
                        intent.putExtra("from_userid", from_userid);
                        sceneTransitionForResult(intent,RequestCode);
                    }
                } else {
                    Intent intent = new Intent(SystemMessageActivity.this, MessageDetailsActivity.class);
                    intent.putExtra("Content", item.getContent());
                    intent.putExtra("Title", "系统消息");
                    intent.putExtra("create_time", item.getCreate_time());
                    intent.putExtra("Number", item.getNum() + "");
                    intent.putExtra("to_userid", to_userid);
                    intent.putExtra("from_userid", from_userid);
                    sceneTransitionForResult(intent,RequestCode);
                }

                MarkReadByNum markReadByNum = new MarkReadByNum(SystemMessageActivity.this, item.getNum() + "", from_userid, "0");
                markReadByNum.setOnFinishListener(new MarkReadByNum.OnFinishListener() {
                    @Override
                    public void finish() {
                        referenceMainNum();
                    }
                });
                markReadByNum.execute();

                RetrofitRequest.Chat.setReadById(item.getId(), new BaseSubscriber<BaseData<NewsMessage>>() {
                    @Override
                    public void onStopProgress() {

                        Log.i("============","=====onStopProgress=======");
                    }

                    @Override
                    public void onFinish(BaseData<NewsMessage> newsMessageBaseData) {

                        Log.i("============","=====onFinish======="+newsMessageBaseData.isSuccess());
                    }

                    @Override
                    public void onNetworkError(Throwable error) {

                        Log.i("============","=====onNetworkError=======");
                    }
                });

            }
        });

        adapter.setOnHeaderClickListener(new SystemMesFragmentAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(ChatMessage chatMessage) {
                jump2UserMain(chatMessage.getFrom_user_id());
            }
        });

        showProgressDialog();
        findSysMesListTask = new FindSysMesListTask(SystemMessageActivity.this, to_userid, from_userid);
        findSysMesListTask.execute();

    }

    private void jump2UserMain(String userId) {
        if ("-1".equals(userId))
            return;
        Intent intent = new Intent(SystemMessageActivity.this, UserMainActivity.class);
        intent.putExtra("user_id", userId);
        sceneTransition(intent);
    }

    //加入一条消息,按时间排序后刷新界面
    public void reLoadData(ChatMessage chatMessage) {
        hasDataChange = true;

        runOnUiThread(() -> {
            if (adapter != null) {
                adapter.addObjectChild(chatMessage);
                Collections.sort(adapter.getList(), new MyComparator());
                adapter.notifyDataSetChanged();
            }

        });
    }

    public class MyComparator implements Comparator<ChatMessage> {      //实现比较器

        @Override
        public int compare(ChatMessage arg0, ChatMessage arg1) {
            return TimeUtils.stringToDate(arg0.getCreate_time()).compareTo(TimeUtils.stringToDate(arg1.getCreate_time()));
        }
    }

    //重新加载数据界面
    public void reload() {
        page = 1;
        refresh = true;
        findSysMesListTask = new FindSysMesListTask(SystemMessageActivity.this, to_userid, from_userid);
        findSysMesListTask.execute();
    }

    @Override
    public void initData() {
        super.initData();
    }

    public void notifyMessageFragmentReference() {
    }

    public void referenceMainNum() {

    }

    private boolean isMessageFragment=false;  //用来标识当前是不是从messageFragment进来的
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RequestCode == requestCode && RESULT_OK == resultCode) {
            if (clickPosition != -1) {
                hasDataChange = true;
                ChatMessage item = adapter.getItemWithPosition(clickPosition);

                FindObjectWithNum_InAll findObjectWithNum_inAll = new FindObjectWithNum_InAll(SystemMessageActivity.this, item.getBelong_user_id(), item.getNum() + "");
                findObjectWithNum_inAll.setOnFinishListener(new FindObjectWithNum_InAll.OnFinishListener() {
                    @Override
                    public void onFinish(List<AllMessageList> allMessageLists) {
                        ObjectChangeUtils.getChatMessage(item, allMessageLists.get(0), item.getBelong_user_id());
                        adapter.notifyDataSetChanged();
                    }
                });
                findObjectWithNum_inAll.execute();
            }


        }


    }

    private void resetRefresh() {
        page = 1;
        refresh = true;
        recyclerScrollListener.setLoading(true);
    }

    private RecyclerScrollListener recyclerScrollListener = new RecyclerScrollListener() {
        @Override
        public void onLoadMore() {
            loadMoreData();
        }
    };

    @Override
    public void onRefresh() {
        resetRefresh();
        findSysMesListTask = new FindSysMesListTask(SystemMessageActivity.this, to_userid, from_userid);
        findSysMesListTask.execute();
    }
    public RefusedData getRefusedData(PostIdDao daoContent) {
        RefusedData refusedData = new RefusedData();

        refusedData.setCommunityId(daoContent.getCommunityId());

        refusedData.setInviteUserId(daoContent.getUserId());

        return refusedData;
    }

    private int clickPosition = -1;

    @Override
    public void loadMoreData() {
        super.loadMoreData();
        findSysMesListTask = new FindSysMesListTask(SystemMessageActivity.this, to_userid, from_userid);
        findSysMesListTask.execute();
    }

    public class FindSysMesListTask extends AsyncTask<String, Integer, List<ChatMessage>> {


        private String to_userid;

        private   String from_userid;

        private AllMessageImpl allMessageImpl;

        public FindSysMesListTask(Context context, String to_userid, String from_userid) {
            this.from_userid = from_userid;
            this.to_userid = to_userid;
            this.allMessageImpl = new AllMessageImpl(context);
        }

        @Override
        protected List<ChatMessage> doInBackground(String... params) {
            List<AllMessageList> allMessageLists = allMessageImpl.rawQuery("select * from all_message_table where user_id=? AND belong_user_id=? AND first_level=1 ORDER BY create_time desc limit ? offset ?", new String[]{String.valueOf(to_userid), String.valueOf(from_userid), String.valueOf(10), (page - 1) * 10 + ""});
            List<ChatMessage> chatMessageLists = new ArrayList<ChatMessage>();
            if (null != allMessageLists) {
                for (AllMessageList allMessageList : allMessageLists) {
                    chatMessageLists.add(ObjectChangeUtils.getChatMessage(allMessageList, from_userid));
                }
            }
            return chatMessageLists;

        }

        @Override
        protected void onPostExecute(List<ChatMessage> chatMessageList) {

            if ( BWActivityManager.getInstance().findActivity(SystemMessageActivity.class)==null)
            {
                return;
            }
            dismissProgressDialog();
            if (null != swipe) {
                swipe.setRefreshing(false);
            }
            recyclerScrollListener.setLoading(false);

            if (null != chatMessageList) {
                if (page - 1 == 0) {
                    if (chatMessageList.size() == 0) {
                        SystemMessageActivity.this.showNetworkPromptView(R.mipmap.default_news,R.string.not_data_prompt);
                    }else {
                        showDataView();
                    }
                }
                handleNetData(adapter.getList(), chatMessageList);
                adapter.notifyDataSetChanged();
            }
        }


    }

}
