/*
 * Displays one student's thesis details to the logged-in teacher and offers actions on that
 * student. init reads the student id and login ids, wires click listeners and three list adapters,
 * then calls loadData. The network response is stored in studentShesisDetialVo and passed to
 * showMessage, which fills the header views and splits the tasks JSON across the three lists. The
 * call and chat actions in onClick read the record stored by the latest successful response.
 * onActivityResult either refetches the details quietly or hands a chat result to MainActivity.
 */
package com.braratia.shesis.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.StudentShesisDetaialsListAdapter;
import com.braratia.shesis.adapter.StudentShesisDetaialsListAdapter1;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.BWActivityManager;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.utils.JsonToMap;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.RandomUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.Paper;
import com.braratia.shesis.vo.StudentShesisDetialVo;
import com.braratia.shesis.vo.TeacherVo;
import com.braratia.shesis.widget.MyProgressDialog;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@InjectLayer(parent=R.id.content, value = R.layout.activty_shesis_detials)
public class StudentShesisDetialsActivity extends ExtraActivity implements View.OnClickListener
{
    @InjectView
    private ListView listView1;
    @InjectView
    private ListView listView2;
    @InjectView
    private ListView listView3;
    /**
     * adapter1 gets the key "1" papers as its data, and the key "2" and "3" papers as its status
     * list; adapter2 and adapter3 each show one of those later groups.
     */
    private StudentShesisDetaialsListAdapter adapter1;
    private StudentShesisDetaialsListAdapter1 adapter2;
    private StudentShesisDetaialsListAdapter1 adapter3;

    @InjectView
    private SimpleDraweeView pic;
    private String imagePath = "http://files.example:9090/uploadFiles/file/user/20170509/20170509163303_743.jpg";
    @InjectView
    private TextView Tv_StudentName;
    @InjectView
    private TextView Tv_ClassMes;
    private String  first ="<font color='#3568ff'>";
    private String lattst ="</font>";
    @InjectView
    private TextView Tv_Phone;
    @InjectView
    private ScrollView scrollView;
    private MyProgressDialog myProgressDialog;
    /**
     * Read from the "student_id" intent extra; it is null if the intent has no such extra.
     */
    private String student_id;
    /**
     * Stays null when the login has no teacher, and is sent to the API as null in that case.
     */
    private String teacherId;
    private String login_id;
    @InjectView
    private ImageView second_techer_icon;

    @InjectView
    private RelativeLayout Re_SendMes;
    @InjectView
    private RelativeLayout Re_CallPhone;

    @InjectView
    private LinearLayout Linear_studentMes;
    @InjectView
    private  LinearLayout Linear_Time;

    /**
     * Latest record from a successful response; onClick reads mobile, user_id, name and avatar
     * from it.
     */
    private StudentShesisDetialVo studentShesisDetialVo;
    /**
     * Random value that showMessage appends to the avatar URL on each refresh.
     */
    private int random;
    /**
     * Request code for the chat screen, matched in onActivityResult.
     */
    private int RequestCodeMessage=24;

    /**
     * Result code 8 with RESULT_OK triggers a quiet refetch through reLoadData.
     */
    private int Request =8;
    @InjectInit
    private void init()
    {
        StatusBackSetting.setBackColor(StudentShesisDetialsActivity.this);
        setTitle("学生详情");
        Intent intent = getIntent();
        if(intent!=null)
        {
            student_id = intent.getStringExtra("student_id");
        }

        // Prefixing with an empty string turns the id into a String for the API call.
        login_id=""+App.getInstance().getLoginVO().login_id;
        if(App.getInstance().getLoginVO().getTeacher()!=null)
        {
            teacherId=""+App.getInstance().getLoginVO().getTeacher().id;
        }
        Re_SendMes.setOnClickListener(this);
        Re_CallPhone.setOnClickListener(this);
        Linear_studentMes.setOnClickListener(this);
        Linear_Time.setOnClickListener(this);
        // Each adapter is bound to its list before loadData, so showMessage only has to push data
        // into them.
        adapter1 =new StudentShesisDetaialsListAdapter(StudentShesisDetialsActivity.this);
        listView1.setAdapter(adapter1);
        adapter2 =new StudentShesisDetaialsListAdapter1(StudentShesisDetialsActivity.this);
        listView2.setAdapter(adapter2);
        adapter3 =new StudentShesisDetaialsListAdapter1(StudentShesisDetialsActivity.this);
        listView3.setAdapter(adapter3);
        loadData();
    }

    /**
     * Fetches the details while a progress dialog is shown; the dialog is closed when the response
     * arrives, whether or not it succeeded.
     */
    public void loadData()
    {
        // The dialog is built once and reused on later calls; the object returned by createDialog
        // replaces the plain instance.
        if(myProgressDialog==null)
        {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog= myProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在加载数据...");
        myProgressDialog.show();
        NetApi.Shesis.getShesisDetials(login_id, student_id, teacherId, new ResponseListener<ResponseVo<StudentShesisDetialVo>>() {
            @Override
            public void onResponse(ResponseVo<StudentShesisDetialVo> content) {
                myProgressDialog.dismiss();
                if(content.isSuccess())
                {
                    // The record is stored before rendering, so the click actions can use it
                    // later.
                    studentShesisDetialVo =content.getVo();
                    showMessage(studentShesisDetialVo);
                }else
                {
                    Toast.makeText(StudentShesisDetialsActivity.this,""+content.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fills the header and the three paper lists from the record; it is shared by loadData and
     * reLoadData.
     */
    private void showMessage(StudentShesisDetialVo vo)
    {
        // On a null record it returns before scrollView is made visible, so nothing new is shown.
        if(vo==null)
        {
            Toast.makeText(StudentShesisDetialsActivity.this,"数据加载错误",Toast.LENGTH_SHORT).show();
            return;
        }
        random = RandomUtils.getRandom();
        // Teacher ids go to the adapters only when the login has a teacher; otherwise the adapters
        // keep whatever ids they already had.
        if(App.getInstance().getLoginVO().getTeacher()!=null)
        {
            adapter1.setIDs(student_id, "" + App.getInstance().getLoginVO().getTeacher().id);
            adapter2.setIDs(student_id, "" + App.getInstance().getLoginVO().getTeacher().id);
            adapter3.setIDs(student_id, "" + App.getInstance().getLoginVO().getTeacher().id);
        }
        adapter1.setCurrent_code(vo.current_code);
        adapter2.setCurrent_code(vo.current_code);
        adapter3.setCurrent_code(vo.current_code);
        // Only the value 1 shows the second-teacher icon; any other value hides it.
        if (vo.is_second_student==1)
        {
            second_techer_icon.setVisibility(View.VISIBLE);
        }else
        {
            second_techer_icon.setVisibility(View.GONE);
        }

        // The sex value chooses the placeholder: "woman" gets the girl icon, "man" the boy icon,
        // and anything else, null included, the generic user icon.
        if("woman".equals(vo.sex))
        {
            FaceBookImageUtil.display(vo.avatar+"?img="+random,pic,R.mipmap.icon_default_girl);
        }else if ("man".equals(vo.sex))
        {
            FaceBookImageUtil.display(vo.avatar+"?img="+random,pic,R.mipmap.icon_default_boy);
        }else{
            FaceBookImageUtil.display(vo.avatar+"?img="+random,pic,R.mipmap.ic_my_point_user_default);
        }
        Tv_StudentName.setText(vo.name);
        // Grade and profession are joined without a separator, and "/class" is added only when a
        // class name exists. For example "2017", "CS" and "1" give "2017CS/1", and an empty class
        // gives "2017CS".
        Tv_ClassMes.setText(""+vo.grade+""+vo.profession+(!StringUtil.isEmpty(vo.class_name)?"/"+vo.class_name:""));
        Tv_Phone.setText(vo.mobile);
        //解析学生的论文信息
        String jsons = vo.tasks;
        // tasks is a JSON object whose keys name a paper group and whose values are JSON arrays of
        // Paper.
        Map<String,String> map = JsonToMap.getMapForJson(jsons);
        Iterator<Map.Entry<String,String>> iterator =map.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry<String,String> entry = iterator.next();
            String key =entry.getKey();
            String value =entry.getValue();
            List<Paper> paperList =JSON.parseArray(value,Paper.class);
            // Keys other than "1", "2" and "3" are parsed but ignored.
            if("1".equals(key))
            {
                adapter1.setData(paperList);
            }else if("2".equals(key))
            {
                adapter2.setData(paperList);
                // Papers in groups 2 and 3 are also added to adapter1's status list, alongside
                // their own list.
                adapter1.addAllStatusList(paperList);
            }else if("3".equals(key))
            {
                adapter3.setData(paperList);
                adapter1.addAllStatusList(paperList);
            }
        }
        // The scroll view is shown only after all fields and lists are filled.
        scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // A click that isFastClick flags is dropped before any action.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId())
        {
            case R.id.Linear_studentMes://学生信息
                Intent intent1 = new Intent(StudentShesisDetialsActivity.this,StudentMessageActivity.class);
                intent1.putExtra("student_id",student_id);
                startActivity(intent1);
                break;
            case R.id.Linear_Time://阶段时间
                Intent intent = new Intent(StudentShesisDetialsActivity.this, StageTimeActivity.class);
                intent.putExtra("student_id",student_id);
                startActivity(intent);
                break;
            case R.id.Re_CallPhone://拨打电话
                // An empty or null number shows a toast and stops here, so the format check below
                // never sees it.
                if(TextUtils.isEmpty(studentShesisDetialVo.mobile)){
                    Toast.makeText(StudentShesisDetialsActivity.this,"暂无手机号码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(StringUtil.isMobile(studentShesisDetialVo.mobile))
                {
                    // ACTION_DIAL opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent2 = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + studentShesisDetialVo.mobile);
                    intent2.setData(data);
                    startActivity(intent2);

                }else{
                    Toast.makeText(StudentShesisDetialsActivity.this,"无效手机号码",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.Re_SendMes://发送消息
                // Opens the chat with the student, passing both user ids as strings along with the
                // student's name and avatar.
                Intent intent3 = new Intent(getActivity(), ChatActivity.class);
                intent3.putExtra("to_userid",""+studentShesisDetialVo.user_id);
                intent3.putExtra("from_userid",""+App.getInstance().getLoginVO().user_id);
                intent3.putExtra("user_name",studentShesisDetialVo.name);
                intent3.putExtra("avatar", studentShesisDetialVo.avatar);
                startActivityForResult(intent3,RequestCodeMessage);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 8 refetches the details; the chat request code is handled separately below.
        if(Request==requestCode&&resultCode== Activity.RESULT_OK){
            reLoadData();
        }
        // A chat result with RESULT_OK and a data intent marks MainActivity's message data as
        // changed and passes on the returned ActionData.
        if(RequestCodeMessage==requestCode&&resultCode==Activity.RESULT_OK)
        {
            if(data!=null)
            {
                MainActivity mainActivity =(MainActivity) BWActivityManager.getInstance().findActivity(MainActivity.class);
                mainActivity.messageFragemnHasDataChange=true;
                mainActivity.actionData= (ActionData) data.getSerializableExtra("ActionData");
            }
        }
    }

    /**
     * Same request and handling as loadData, but with no progress dialog, for refreshes on an
     * already shown screen.
     */
    public void reLoadData() {
        NetApi.Shesis.getShesisDetials(login_id, student_id, teacherId, new ResponseListener<ResponseVo<StudentShesisDetialVo>>() {
            @Override
            public void onResponse(ResponseVo<StudentShesisDetialVo> content) {
                if(content.isSuccess())
                {
                    studentShesisDetialVo =content.getVo();
                    showMessage(studentShesisDetialVo);
                }else
                {
                    Toast.makeText(StudentShesisDetialsActivity.this,""+content.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
