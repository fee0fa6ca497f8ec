/*
 * Lets a doctor search health-education articles by title text, tick some of them, and then either
 * send them straight to one patient or pass them on to a patient-selection screen. Each edit of
 * the search box sends a selectAllArticles request and a search-logging request. A reply is used
 * only if its query still matches the box, and it then replaces the contents of
 * mNewsCollectionBeanCountList, the list the adapter draws. Ticks are kept in each bean's state
 * flag and counted in selectedCount, which sets the label and the selected flag of the next button
 * (selected means nothing is chosen and taps are ignored). newsServer, fetched at creation, is put
 * in front of article URIs when a detail is opened, and institutionCode from the hospital lookup
 * goes to department selection and to the push message.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.SearchHealthEducation;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class SreachHealthEducationNewActivity extends AppCompatActivity {

	private static final String TAG = NewsMyCollectionActivity.class.getSimpleName();
	private String patientId;
	private String teamId;
	private String mPeritoneumType;
	private String mHDLeaderFlag;
	private ImageView iv_delete;
	private ListView lv_collected;
	private EditText et_searcb;
	/**
	 * Shared with the adapter as the same instance, so rows are refreshed by clearing or adding
	 * here and then calling notifyDataSetChanged. The field is never reassigned.
	 */
	private List<SearchHealthEducation> mNewsCollectionBeanCountList = new ArrayList<SearchHealthEducation>();
	private NewsCollectionAdapter newsCollectionAdapter;
	/**
	 * Base address of the news server. It stays null until the getNewsServer callback stores it,
	 * and it can also be stored as null.
	 */
	private String newsServer;
	private RelativeLayout noListrl;
	private TextView noList;
	/**
	 * Its selected state is used in reverse: selected means no article is ticked, and the click
	 * handler then returns early.
	 */
	private TextView tvNext;
	private String type;
	private String mType;
	private String mSendSource;
	private String mServiceCode;
	/**
	 * Filled only by the getHospitalAndCodeByUserId callback, so it is null until that reply
	 * arrives.
	 */
	private String institutionCode;

	private TextView tv_title_bar_text;

	private ImageView iv_title_bar_left;

	private TextView tv_title_bar_right;

	private Context mContext;
	/**
	 * Compared with "manager", "followUp" and "pd" to pick which behavior codes are reported. Any
	 * other value reports nothing at those points.
	 */
	private String mIntentFlag;

	/**
	 * Renders search results with a thumbnail, title, author and tick box. getView reads rows from
	 * mNewsCollectionBeanCountList, which is the very list passed in at initView, so getView and
	 * getCount index the same data.
	 */
	public class NewsCollectionAdapter extends BaseAdapter {

		private List<SearchHealthEducation> lists;

		public NewsCollectionAdapter(List<SearchHealthEducation> lists) {

			super();
			this.lists = lists;

		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position is used as the id, so ids change whenever a new search replaces the
			// list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			// A fresh row is inflated only when there is no view to recycle. Its child views are
			// cached in a ViewHolder kept as the view's tag, so a recycled row can skip
			// findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(SreachHealthEducationNewActivity.this,
						R.layout.item_health_education, null);
				holder.iv_image_shouccang = (ImageView) view
						.findViewById(R.id.iv_image_shouccang);
				holder.is_selected_rl = (RelativeLayout) view
						.findViewById(R.id.is_selected_rl);
				holder.tv_author = (TextView) view
						.findViewById(R.id.tv_author);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				holder.tv_news_title = (TextView) view
						.findViewById(R.id.tv_news_title);
				holder.iv_is_selected = (ImageView) view
						.findViewById(R.id.iv_is_selected);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// The time view is always hidden, even though its text is set below.
			holder.tv_time.setVisibility(View.GONE);
			final SearchHealthEducation bean = mNewsCollectionBeanCountList.get(position);
			String tv_title = bean.getTitle();
			String recordtime = bean.getPublishTime();
			boolean state = bean.getState();

			// Sets the tick from the bean on every bind, so a recycled row never keeps the tick of
			// the row it showed before.
			holder.iv_is_selected.setSelected(state);
			String presentedTitleImageURL = bean.getArticleImageUri();
			String authorName = bean.getAuthorName();

			ImageLoader2.loadImageScaledToView(SreachHealthEducationNewActivity.this,
					presentedTitleImageURL, R.drawable.default_img,
					holder.iv_image_shouccang);
			holder.tv_news_title.setText(tv_title);
			holder.tv_author.setText(authorName);
			holder.tv_time.setText(recordtime);
			// The author line is hidden only when the author name equals this one fixed string. A
			// null author keeps it visible.
			if (!"示例平台".equals(bean.getAuthorName())) {
				holder.tv_author.setVisibility(View.VISIBLE);
			} else {
				holder.tv_author.setVisibility(View.GONE);
			}
			// A new listener is bound on each getView, and it captures this row's bean. It flips
			// the bean's state and moves selectedCount by one, so the two stay in step. Example:
			// with two ticked and patientId set, unticking one leaves count 1, the label reads
			// "发送(已选1)" and the button stays enabled.
			holder.is_selected_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (bean.getState()) {
						//选中了，就取消
						selectedCount--;
						bean.setState(false);
						if ("manager".equals(mIntentFlag)) {
							BehaviorReporter.recordBehavior(mContext, "03001104");
						}
					} else {
						selectedCount++;
						bean.setState(true);
						if ("manager".equals(mIntentFlag)) {
							BehaviorReporter.recordBehavior(mContext, "03001103");
						}
					}

					if (selectedCount > 0) {

						if (!TextUtils.isEmpty(patientId)) {
							tvNext.setText("发送(已选" + selectedCount + ")");
						} else {
							tvNext.setText("下一步(已选" + selectedCount + ")");
						}
						tvNext.setSelected(false);
					} else {
						if (!TextUtils.isEmpty(patientId)) {
							tvNext.setText("发送");
						} else {
							tvNext.setText("下一步");
						}
						tvNext.setSelected(true);
					}
					// Redraws the list so the tick icon follows the new bean state.
					notifyDataSetChanged();
				}
			});
			// The article type picks the detail route. "2" fetches a hospital-library record first
			// and hides the thumbnail. "3" and "4" open a web view with a URL built here. Any
			// other type opens NewsDetailActivity using newsServer.
			if ("2".equals(bean.getArticleType())) {
				holder.iv_image_shouccang.setVisibility(View.GONE);
				holder.tv_news_title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getHospitalArticleDetail(bean.getArticleId(), bean.getArticleType());
						if ("manager".equals(mIntentFlag)) {
							BehaviorReporter.recordBehavior(mContext, "03001102");
						}
					}
				});
			} else if ("3".equals(bean.getArticleType())) {
				holder.iv_image_shouccang.setVisibility(View.VISIBLE);
				holder.tv_news_title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The query string carries the session token, secret key and doctor user
						// id from MyApplication, joined without URL-encoding.
						String url = "https://app.example/stw-web/mobile/myArticleDetail/myArticleDetail.html?&tokenId=" + MyApplication.tokenId + "&secretKey="
								+ MyApplication.secretKey + "&id=" + bean.getArticleId() + "&doctorUserId=" + MyApplication.userId;
						Intent intent = new Intent(SreachHealthEducationNewActivity.this,
								WebViewWatchNewActivity.class);
						intent.putExtra("url", url);
						startActivity(intent);
						if ("manager".equals(mIntentFlag)) {
							BehaviorReporter.recordBehavior(mContext, "03001102");
						}
					}
				});
			} else if ("4".equals(bean.getArticleType())) {
				holder.iv_image_shouccang.setVisibility(View.VISIBLE);
				holder.tv_news_title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = "https://app.example/stw-web/mobile/educationLibrary/articleDetail/articleDetail.html?&tokenId=" + MyApplication.tokenId + "&secretKey="
								+ MyApplication.secretKey + "&articleId=" + bean.getArticleId() + "&articleType=4";
						Intent intent = new Intent(SreachHealthEducationNewActivity.this,
								WebViewWatchNewActivity.class);
						intent.putExtra("url", url);
						startActivity(intent);
						if ("manager".equals(mIntentFlag)) {
							BehaviorReporter.recordBehavior(mContext, "03001102");
						}
					}
				});
			} else {
				holder.iv_image_shouccang.setVisibility(View.VISIBLE);
				holder.tv_news_title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SreachHealthEducationNewActivity.this,
								NewsDetailActivity.class);
						// newsServer is only set in getNewsServer's callback; until then a tap asks
						// for the server again. getHospitalArticleDetail has the same dependency.
						if (TextUtils.isEmpty(newsServer)) {
							getNewsServer();
							Toast.makeText(SreachHealthEducationNewActivity.this, "请稍后重试", Toast.LENGTH_SHORT).show();
							return;
						}
						// newsUri is appended after "?", so it is expected to be a query string.
						// Example: newsServer "S" and newsUri "id=7" give "S?id=7".
						intent.putExtra("newsUri", newsServer + "?"
								+ bean.getNewsUri());// 跳转新闻详情页
						intent.putExtra("title", bean.getTitle());
						intent.putExtra("titleImageUri",bean.getTitleImageUri());
						intent.putExtra("authorName",
								bean.getAuthorName());
						intent.putExtra("publishTime",
								bean.getPublishTime());
						intent.putExtra("articleId",
								bean.getArticleId());
						intent.putExtra("recommendType",bean.getRecommendType());

						startActivity(intent);
						if ("manager".equals(mIntentFlag)) {
							BehaviorReporter.recordBehavior(mContext, "03001102");
						}
					}
				});
			}

			return view;
		}

		class ViewHolder {
			ImageView iv_image_shouccang;
			TextView tv_news_title;
			TextView tv_time;
			RelativeLayout is_selected_rl;
			ImageView iv_is_selected;
			TextView tv_author;
		}


	}
	/**
	 * Number of beans whose state is true. It goes up or down one per tap and is reset to zero by
	 * every answered search, which also rebuilds the list.
	 */
	int selectedCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sreach_health_education_new);
		// The reply to this request reads et_searcb to run a search, and initView assigns
		// et_searcb on the next line.
		getHospitalAndCodeByUserId();
		initView();
		getNewsServer();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Fetching the code again also re-runs the search with the current box text once the reply
		// arrives. That rebuilds the list and clears any ticks.
		getHospitalAndCodeByUserId();
	}

	private void initView() {
		mContext = this;

		initTitleBar();
		Intent intent = getIntent();
		patientId = intent.getStringExtra("patientId");
		type = getIntent().getStringExtra("type");
		mType = getIntent().getStringExtra("mType");
		mPeritoneumType = getIntent().getStringExtra("peritoneumType");
		mSendSource = getIntent().getStringExtra("sendSource");
		teamId = getIntent().getStringExtra("teamId");
		mHDLeaderFlag = getIntent().getStringExtra("LeaderFlag");
		mServiceCode = getIntent().getStringExtra("followUpServiceCode");
		mIntentFlag = getIntent().getStringExtra("intentFlag");

		et_searcb = (EditText)findViewById(R.id.et_searcb);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		noListrl = (RelativeLayout) findViewById(R.id.noListrl);
		tvNext = (TextView) findViewById(R.id.tv_next);
		noList = (TextView) findViewById(R.id.noList);
		// The button starts disabled because nothing is ticked yet.
		tvNext.setSelected(true);
		lv_collected = (ListView) findViewById(R.id.lv_collected);
		newsCollectionAdapter = new NewsCollectionAdapter(mNewsCollectionBeanCountList);
		lv_collected.setAdapter(newsCollectionAdapter);

		// With a target patient the button sends directly. Without one it keeps the layout's own
		// text until something is ticked.
		if (!TextUtils.isEmpty(patientId)) {
			tvNext.setText("发送");
		}
		tvNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tvNext.isSelected()) {
					return;
				}
				if ("3".equals(mHDLeaderFlag)) {
					BehaviorReporter.recordBehaviorForUser(SreachHealthEducationNewActivity.this,"03000106");
				} else if ("2".equals(mHDLeaderFlag)) {
					BehaviorReporter.recordBehaviorForUser(SreachHealthEducationNewActivity.this,"01000406");
				}
				if ("manager".equals(mIntentFlag)) {
					BehaviorReporter.recordBehavior(mContext, "03001105");
				}


				//存放选中的列表
				JSONArray jsonArray = new JSONArray();
				String articleIds = "";
				for (int i = 0; i < mNewsCollectionBeanCountList.size(); i++) {
					SearchHealthEducation newsCollectionBeans = mNewsCollectionBeanCountList.get(i);
					//选中的添加到列表
					if (newsCollectionBeans.getState()==true){
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("collectTime", newsCollectionBeans.getCollectTime());
						jsonObject.put("title", newsCollectionBeans.getTitle());//标题
						jsonObject.put("titleImageUri", newsCollectionBeans.getTitleImageUri());//标题图片
						jsonObject.put("authorName", newsCollectionBeans.getAuthorName());//作者名称
						jsonObject.put("newsUri", newsCollectionBeans.getNewsUri());
						jsonObject.put("publishTime", newsCollectionBeans.getPublishTime());//日期
						jsonObject.put("articleId", newsCollectionBeans.getArticleId());
						jsonObject.put("recommendType", newsCollectionBeans.getArticleType());
						jsonObject.put("ossPresentedTitleImageURL", newsCollectionBeans.getOssPresentedTitleImageURL());
						jsonArray.add(jsonObject);

						if (!TextUtils.isEmpty(newsCollectionBeans.getArticleId())) {
							articleIds +=newsCollectionBeans.getArticleId()+",";
						}

					}
				}

				// Without patientId the selection goes to a patient-picker chosen by mType, and
				// this screen finishes. With patientId it is sent at once.
				if (TextUtils.isEmpty(patientId)) {
					Intent intent = null;
					if ("departmentPatient".equals(mType)) {
						intent = new Intent(SreachHealthEducationNewActivity.this, SelectDepartmentPatientsActivity.class);
						intent.putExtra("newslists", jsonArray);
						intent.putExtra("institutionCode", institutionCode);
					} else if ("HemodialysisPatient".equals(mType)) {//血透
						// Drops the trailing comma: "5,9," becomes "5,9". The empty check keeps
						// substring from running on an empty string, where length-1 would be -1.
						if (!TextUtils.isEmpty(articleIds)) {
							articleIds = articleIds.substring(0,articleIds.length()-1);
						}
						intent = new Intent(SreachHealthEducationNewActivity.this, SelectHemodialysisPatientActivity.class);
						intent.putExtra("newslists", jsonArray);
						intent.putExtra("articleId", articleIds);
					} else if ("peritoneumDialysisPatient".equals(mType)) {//腹透
						if (!TextUtils.isEmpty(articleIds)) {
							articleIds = articleIds.substring(0,articleIds.length()-1);
						}
						intent = new Intent(SreachHealthEducationNewActivity.this, SelectPatientFollowUpTeamActivity.class);
						// Peritoneal dialysis always sends service code "3", while the follow-up
						// branch forwards the code it was given.
						intent.putExtra("followUpServiceCode", "3");
						intent.putExtra("newslists", jsonArray);
						intent.putExtra("peritoneumType", mPeritoneumType);
						intent.putExtra("articleId", articleIds);
						intent.putExtra("teamId", teamId);
					}else if ("FollowUpPatient".equals(mType)) {//随访
						if (!TextUtils.isEmpty(articleIds)) {
							articleIds = articleIds.substring(0,articleIds.length()-1);
						}
						intent = new Intent(SreachHealthEducationNewActivity.this, SelectPatientFollowUpTeamActivity.class);
						intent.putExtra("FollowUpPatient", jsonArray);
						intent.putExtra("followUpServiceCode", mServiceCode);
						intent.putExtra("teamId", teamId);
						intent.putExtra("newslists", jsonArray);
						intent.putExtra("articleId", articleIds);
					}else {
						// Any other mType, null included, goes to managing-patients selection with
						// only the article list.
						intent = new Intent(SreachHealthEducationNewActivity.this, SelectManagingPatientsActivity.class);
						intent.putExtra("newslists", jsonArray);
					}
					startActivity(intent);
					finish();
				} else {
					sendHealthEducationNews(jsonArray);
				}
			}
		});
		iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setText also fires the text watcher, so clearing the box starts a search with
				// empty text. That reply can fill the list again.
				et_searcb.setText("");
				noListrl.setVisibility(View.GONE);
				mNewsCollectionBeanCountList.clear();
				newsCollectionAdapter.notifyDataSetChanged();
			}
		});
		et_searcb.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every text change sends one search request and one logging request. Replies can
				// arrive out of order, which doCheckNewsTitle handles by dropping stale ones.
				String tvContent =SreachHealthEducationNewActivity.this.et_searcb.getText().toString().trim();
				doCheckNewsTitle(tvContent);
				addSearchContent(tvContent);
				if ("manager".equals(mIntentFlag)) {
					BehaviorReporter.recordBehavior(mContext, "03001101");
				} else if ("followUp".equals(mIntentFlag)) {
					BehaviorReporter.recordBehavior(mContext, "91000501");
				} else if ("pd".equals(mIntentFlag)) {
					BehaviorReporter.recordBehavior(mContext,"11002701");
				}

			}
		});

	}

	//获取医院名称和机构代码
	private void getHospitalAndCodeByUserId() {
		// The doctor's credentials come from preferences. Missing values are passed on as null.
		final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
		final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
		final String userId = StwPreferences.getInstance(this).getString("userId", null);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", userId);
		String method = "module=STW&action=Doctor&method=getHospitalAndCodeByUserId&token=" + tokenId;
		ServiceServletProxy.getDefault().request(method, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
			@Override
			public void error(SystemException se) {
				Log.error(this, se);
			}
			@Override
			public void success(JSONObject returnData) {
				// An empty reply leaves institutionCode unchanged and triggers no search.
				if (returnData == null || returnData.size() == 0) {
				} else {
					institutionCode = returnData.getString("institutionCode");
					// Runs a search with the current box text now that the code is known.
					doCheckNewsTitle(SreachHealthEducationNewActivity.this.et_searcb.getText().toString().trim());
				}
			}
		});
	}

	/**
	 * @param mSearchContent 模糊搜索功能
	 */
	private void doCheckNewsTitle(final String mSearchContent) {
		// Searches articles by fuzzy title match for this doctor and, if the reply is still
		// current, replaces the shown list.
		final String discusserUserId = StwPreferences.getInstance(this).getString("userId", null);
		final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
		final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("searchInfo", mSearchContent);
		jsonObject.put("doctorUserId", discusserUserId);
		String method = "module=STW&action=HealthEdu&method=selectAllArticles&token=" + tokenId;
		ServiceServletProxy.getDefault().request(method, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
			@Override
			public void error(SystemException se) {
				Log.error(this, se);
			}
			@Override
			public void success(JSONObject returnData) {
				// Drops replies for an old query. Example: the user types "a" then "ab", and the
				// reply for "a" arrives while the box reads "ab", so it is ignored.
				if (!mSearchContent.equals(et_searcb.getText().toString().trim())) {
					return;
				}
				// An answered search rebuilds the list, so the selection count and the button label
				// go back to the empty state.
				selectedCount = 0;
				if (!TextUtils.isEmpty(patientId)) {
					tvNext.setText("发送");
				} else {
					tvNext.setText("下一步");
				}
				tvNext.setSelected(true);
				// A null or empty reply and a missing or empty "search" array both clear the list
				// and show the no-result message.
				if (returnData == null || returnData.size() == 0) {
					if (newsCollectionAdapter != null) {
						mNewsCollectionBeanCountList.clear();
						newsCollectionAdapter.notifyDataSetChanged();
					}
					noListrl.setVisibility(View.VISIBLE);
					noList.setText("未找到符合条件的文章，请重新查找");
				} else {
					// Each element of "search" is serialized back to text and parsed as a list of
					// beans, so each element is itself expected to be an array. Null elements are
					// skipped, and the results are flattened in order.
					JSONArray jsonArray = returnData.getJSONArray("search");
					if (jsonArray == null || jsonArray.size() == 0) {
						if (newsCollectionAdapter != null) {
							mNewsCollectionBeanCountList.clear();
							newsCollectionAdapter.notifyDataSetChanged();
						}
						noListrl.setVisibility(View.VISIBLE);
						noList.setText("未找到符合条件的文章，请重新查找");
						return;
					}
					noListrl.setVisibility(View.GONE);
                    // Clears only after the empty cases have returned, so a valid reply replaces
                    // the old rows instead of adding to them.
                    mNewsCollectionBeanCountList.clear();
					for (int i = 0; i < jsonArray.size(); i++) {
						if (jsonArray.get(i) != null) {
							List<SearchHealthEducation> mNewsCollections = JSON.parseArray(JSON.toJSONString(jsonArray.get(i)), SearchHealthEducation.class);
							//循环遍历添加到列表
							if (mNewsCollections != null) {
								for (int j = 0; j < mNewsCollections.size(); j++) {
									mNewsCollectionBeanCountList.add(mNewsCollections.get(j));
								}
							}
						}
					}
					newsCollectionAdapter.notifyDataSetChanged();

				}
			}
		});
	}

    /**
     * 健康宣教新闻发送
     */
    private void sendHealthEducationNews(final JSONArray array) {
        // Sends the ticked articles to the one patient in patientId. Without a token nothing is
        // sent.
        final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null)
            return;
        final String userid = StwPreferences.getInstance(this).getString("userId", null);
        String url = "module=STW&action=DoctorRecommendedNews&method=sendHealthEducationNewsByOne&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId", patientId);
        jsonObject.put("doctorUserId", userid);
        jsonObject.put("newsList", array);
        // For type "6" the institution code comes from the launching intent's extra, which this
        // local variable shadows, and not from the looked-up field.
        if ("6".equals(type)) {
            String institutionCode = getIntent().getStringExtra("institutionCode");
            jsonObject.put("institutionCode", institutionCode);
        }
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException se) {
                Log.error(this, se);
            }

            @Override
            public void success(JSONObject returnData) {
                // Success needs an empty msg and processResult "true". It then closes the activity
                // registered under that name, sends the push message and finishes. A non-empty msg
                // is shown as a toast and the screen stays open.
                if (returnData == null || returnData.size() == 0) {
                } else {
                    String msg = returnData.getString("msg");
                    if (TextUtils.isEmpty(msg)) {
                        if ("true".equals(returnData.getString("processResult"))) {
                            MyApplication.finishActivity("HHealthEducationActivity");
                            msgPush(array,userid);
                            finish();
                        }
                    } else {
                        Toast.makeText(SreachHealthEducationNewActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

	/**
	 * Builds and sends a push notification about the articles just sent. The loop keeps only the
	 * last element, so its title and JSON stand for the whole batch.
	 */
	private void msgPush(JSONArray array,String userid) {
		String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
		String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
		if (tokenId == null)
			return;
		JSONArray jsonArray = new JSONArray();
		JSONObject obj1 = null;
		String title = "";
		jsonArray = JSON.parseArray(JSON.toJSONString(array));
		for (int i = 0; i < jsonArray.size(); i++) {
			if (i == jsonArray.size() - 1) {
				obj1 = (JSONObject) jsonArray.get(i);
				title = obj1.getString("title");
			}

		}

		String userId = StwPreferences.getInstance(this).getString("userId", null);
		String nannerName = StwPreferences.getInstance(this).getString("nickName", "");
		// Example: three articles whose last title is T give "<nickName>医生给您发送了3条健康知识:T", and
		// times "3".
		String patientName = nannerName + "医生给您发送了" + jsonArray.size() + "条健康知识:" + title;
		String url = "module=STW&action=System&method=msgPush&token=" + tokenId;
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", userId);
		jsonObject.put("patientUserId", userid);
		jsonObject.put("content", patientName);
		jsonObject.put("times", jsonArray.size() + "");
		// parameterContents is the JSON text of the last article object.
		jsonObject.put("parameterContents", obj1.toString());
		jsonObject.put("type", "健康宣教");
		jsonObject.put("title", "健康宣教");
		// "Team" and "DepartmentPatient" pass through unchanged. Any other value, null included,
		// is sent as "AssociatedPatients".
		if ("Team".equals(mSendSource)) {
			jsonObject.put("sendSource", "Team");
		} else if ("DepartmentPatient".equals(mSendSource)) {
            jsonObject.put("sendSource", "DepartmentPatient");
        } else {
			jsonObject.put("sendSource", "AssociatedPatients");
		}

		jsonObject.put("institutionCode", institutionCode);

		// The reply is not used, and errors are only logged.
		ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
			@Override
			public void error(SystemException se) {
				Log.error(this, se);
			}

			@Override
			public void success(JSONObject returnData) {
				if (returnData == null) {
				} else {

					if (returnData.size() == 0) {
					} else {

					}
				}
			}
		});
	}

	/**
	 * Records the search text on the server with app "1" and pageType "4". Credentials are read
	 * through the Constants keys, and the reply is ignored.
	 */
	private void addSearchContent(final String mSearchContent) {
		final String discusserUserId = StwPreferences.getInstance(this).getString("userId", null);
		final String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
		final String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("searchContent", mSearchContent);
		jsonObject.put("userId", discusserUserId);
		jsonObject.put("app", "1");
		jsonObject.put("pageType", "4");
		String method = "module=STW&action=User&method=addSearchContent&token=" + tokenId;
		ServiceServletProxy.getDefault().request(method, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
			@Override
			public void error(SystemException se) {
				Log.error(this, se);
			}

			@Override
			public void success(JSONObject returnData) {
			}
		});
	}


	/**
	 * Fetches the news server address with no body and no key. The rest of the screen waits on it:
	 * default-type taps ask again while it is empty.
	 */
	private void getNewsServer() {
		String method = "module=STW&action=System&method=getNewsServer";
		ServiceServletProxy.getDefault().request(method, null, null, new ServiceServletProxy.Callback<JSONObject>() {
			@Override
			public void error(SystemException se) {
				Log.error(this, se);
			}

			@Override
			public void success(JSONObject returnData) {
				if (returnData == null || "".equals(returnData)) {
				} else {
					// Stores whatever the reply holds, null included. getHospitalArticleDetail
					// uses it unchecked as the URL prefix.
					newsServer = returnData.getString("newsServer");
					if (newsServer == null || "".equals(newsServer)) {
					} else {
					}
				}
			}
		});


	}

	//获取院内文库信息
	private void getHospitalArticleDetail(final String articleId, final String arriveType) {
		final String tokenId1 = StwPreferences.getInstance(SreachHealthEducationNewActivity.this).getString("tokenId", null);
		final String secretKey = StwPreferences.getInstance(SreachHealthEducationNewActivity.this).getString("secretKey", null);
		final String userid = StwPreferences.getInstance(SreachHealthEducationNewActivity.this).getString(Constants.UserId, null);

		String url = newsServer + "?module=stwnews&action=HospitalArticle&method=getHospitalArticleDetail&articleId=" + articleId
				+ "&tokenId=YOUR_NEWS_TOKEN_ID";

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("articleId", articleId);
		ServletUtil.request(url, new ServletUtil.Callback() {

			@Override
			public void success(ServletUtil.Response r) {
				try {

					// Parsing or field errors are caught and printed, and no screen opens. A
					// failed request is ignored in error below.
					JSONObject resultObject = JSON.parseObject(r.getString());
					String title = resultObject.getString("title");
					String articleContent = resultObject.getString("articleContent");
					String publishTime = resultObject.getString("publishTime");
					String authorName = resultObject.getString("authorName");
					String fileSize = resultObject.getString("fileSize");
					String fileExtension = resultObject.getString("fileExtension");
					String fileName = resultObject.getString("fileName");
					String fileUri = resultObject.getString("fileUri");
					String newsUri = resultObject.getString("newsUri");

					Intent intent = new Intent(SreachHealthEducationNewActivity.this, HospitalLibraryNewsDetailActivity.class);
					// The detail URI is built the same way as in the adapter: newsServer, then
					// "?", then the article's newsUri.
					intent.putExtra("newsUri", newsServer + "?"
							+ newsUri);// 跳转新闻详情页
					intent.putExtra("title", title);
					intent.putExtra("authorName",
							authorName);
					intent.putExtra("publishTime",
							publishTime);
					intent.putExtra("articleId",
							articleId);
					intent.putExtra("recommendType", arriveType);
					intent.putExtra("fileUri", fileUri);
					intent.putExtra("fileName", fileName);
					intent.putExtra("fileSize", fileSize);
					intent.putExtra("fileExtension", fileExtension);
					startActivity(intent);


				} catch (Exception e) {
					e.printStackTrace();
				}


			}

			@Override
			public void error(Exception e) {

			}
		});

	}

	/**
	 * The left icon closes the screen. The right text is blanked and given a listener that does
	 * nothing.
	 */
	private void initTitleBar() {
		iv_title_bar_left = (ImageView) findViewById(R.id.iv_title_bar_left);
		iv_title_bar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title_bar_text = (TextView) findViewById(R.id.tv_title_bar_text);
		tv_title_bar_text.setText("搜索");
		tv_title_bar_right = (TextView) findViewById(R.id.tv_title_bar_right);
		tv_title_bar_right.setText("");
		tv_title_bar_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
}
