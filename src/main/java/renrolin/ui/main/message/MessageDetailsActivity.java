/*
 * Shows one message in full, with its title, formatted time and the text from its JSON content,
 * then marks it read in the local store. The content code decides what a tap on the text does:
 * nothing, a web page for 11000, or order details for 12001 to 12003, which also show the avatar.
 * For these codes, and for 10002, setCS styles the text as a link. RESULT_OK is set first so the
 * caller sees it however the screen closes.
 */
package renrolin.ui.main.message;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import renrolin.config.Configure;
import renrolin.net.bean.ChatContent;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.base.Web2Activity;
import renrolin.ui.sale.OrderDetailsActivity;
import renrolin.utils.BWActivityManager;
import renrolin.utils.DataChange;
import renrolin.utils.MarkReadByNum;
import renrolin.utils.StringUtil;

public class MessageDetailsActivity extends BaseActivity {

	@BindView(R.id.title_tv)
	TextView title_tv;

	@BindView(R.id.tv_system_time)
	TextView tv_system_time;

	@BindView(R.id.to_head)
	ImageView to_head;

	@BindView(R.id.to_text)
	EmojiconTextView to_text;

	@Override
	protected View getDataView() {
		return null;
	}

	@Override
	protected RelativeLayout getContainerView() {
		return null;
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_message_details;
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
	 * number identifies the message for MarkReadByNum; iamgeUrl is the avatar, shown only for the
	 * order codes.
	 */
	private String number;
	private String to_userid;
	private String from_userid;
	private String iamgeUrl;

	@Override
	public void initViews() {
		super.initViews();
		setResult(RESULT_OK);
		BWActivityManager.getInstance().addActivity(this);

		Intent intent = getIntent();
		// Must be created before the content is parsed below.
		gson = new Gson();

		if (intent != null) {
			String Content = intent.getStringExtra("Content");
			String title = intent.getStringExtra("Title");
			String create_time = intent.getStringExtra("create_time");
			number = intent.getStringExtra("Number");
			to_userid = intent.getStringExtra("to_userid");
			from_userid = intent.getStringExtra("from_userid");
			iamgeUrl = intent.getStringExtra("iamgeUrl");

			title_tv.setText(title);
			tv_system_time
					.setText(DataChange.formatDisplayTime4(create_time, ""));
			// fromJson returns null for a null Content extra, and then only the title and time are
			// shown.
			ChatContent content = gson.fromJson(Content, ChatContent.class);

			if (content != null) {
				to_text.setText(content.getText());
				// For 10002 the text gets link styling only; no click listener is set.
				if ("10002".equals(content.getCode())) {
					setCS(to_text);
				} else if ("11000".equals(content.getCode())) {// 跳转到链接
					setCS(to_text);
					to_text.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MessageDetailsActivity.this,
									Web2Activity.class);
							intent.putExtra(Web2Activity.FLAG, Web2Activity.FLAG_LOADMYURL);
							intent.putExtra(Web2Activity.EXTRA_TITLE,
									content.getText());
							intent.putExtra(Web2Activity.URL_WEB,
									content.getUrl());
							sceneTransition(intent);
						}
					});

				} else if ("12001".equals(content.getCode())
						|| "12002".equals(content.getCode())
						|| "12003".equals(content.getCode())) {// 跳转详情
					setCS(to_text);
					Configure.getAvatarLoader().displayImage(this, iamgeUrl,
							to_head);
					to_text.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									MessageDetailsActivity.this,
									OrderDetailsActivity.class);
							// user_type and type are added as ints only when they are non-empty,
							// so OrderDetailsActivity finds them absent rather than blank.
							if (!StringUtil.isEmpty(content.getData()
									.getUserType())) {
								intent.putExtra("user_type", Integer
										.parseInt(content.getData().getUserType()));
							}
							intent.putExtra("order_id", content.getData().getId());
							if (!StringUtil
									.isEmpty(content.getData().getType())) {
								intent.putExtra(
										"type",
										Integer.parseInt(content.getData()
												.getType()));
							}
							sceneTransition(intent);
						}
					});

				}
			}

		}
		// Passes "1" as the last argument, where the list screen passes "0"; the finish callback
		// does nothing here.
		MarkReadByNum markReadByNum = new MarkReadByNum(
				MessageDetailsActivity.this, number, from_userid, "1");
		markReadByNum.setOnFinishListener(new MarkReadByNum.OnFinishListener() {
			@Override
			public void finish() {

			}
		});
		markReadByNum.execute();
	}

	@Override
	public void initData() {
		super.initData();
	}

	private Gson gson;

	@Override
	public void networkRetry() {

	}

	/**
	 * Trims the view's current text and wraps all of it in a ClickableSpan with an empty onClick,
	 * so the span only adds its link styling; taps go to the view's own listener. Must run after
	 * setText, because it reads the text back from the view.
	 */
	private void setCS(TextView textView) {

		CharSequence text = textView.getText();
		text = text.toString().trim();
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
			}
		}, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView.setText(spannableString);

	}

}
