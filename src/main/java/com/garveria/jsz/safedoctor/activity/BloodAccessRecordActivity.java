/*
 * Shows one patient's blood access records as a list of operation dates and opens a detail screen
 * to view or add one. initView reads the patient and team extras, binds an adapter to the shared
 * followUps list, and runs one of two server requests, chosen by whether an "archive" extra was
 * passed. onRestart repeats the same request, so the list is refreshed after returning from the
 * detail screen. Both requests replace the list contents in their success callback and show a
 * warning text when nothing is returned or the call fails.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.BloodAccessRecord;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class BloodAccessRecordActivity extends BaseActivity {

	private static final String TAG = BloodAccessRecordActivity.class.getSimpleName();
	private RecyclerView recycler;
	private MyAdapter mAdapter;
	private TextView tv_warning;
	private ImageView iv_title_bar_left;
	private TextView tv_title_bar_text;
	private TextView tv_title_bar_right;
	private String patientId;
	private String teamId;
	private String quitDateTime;
	private String institutionName;
	private String institutionCode;
	private String dateOfBirth;
	/**
	 * Backing list owned by the activity and handed to the adapter by reference, so the request
	 * callbacks change rows by mutating this list and then calling notifyDataSetChanged.
	 */
	List<BloodAccessRecord> followUps = new ArrayList<BloodAccessRecord>();
	private String archive;

	@Override
	protected boolean getshowSave() {
		// The add button is shown only when the stored user type equals "doctor"; a missing value
		// or any other type hides it.
		String currentUserType = StwPreferences.getInstance(this).getString(Constants.UserType, null);
		if(!"doctor".equals(currentUserType)){
			return false;
		}
		return true;
	}

	@Override
	protected String getSaveName() {
		return "新增";
	}

	@Override
	public void initView(View baseContainerView) {
		initView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (archive != null) {
			getFollowUpDoseListBeforeQuitTime();
		} else {
			getVascularAccessOpRecList();
		}

	}

	@Override
	public void setTopSaveonlick() {
		// Opens the detail screen without an operationRecId, which is how the add action differs
		// from tapping an existing row.
		Intent intent = new Intent(getApplicationContext(), BloodAccessRecordDetailActivity.class);
		intent.putExtra("institutionName", institutionName);
		intent.putExtra("institutionCode", institutionCode);
		intent.putExtra("dateOfBirth", dateOfBirth);
		intent.putExtra("patientId", patientId);
		intent.putExtra("teamId", teamId);
		startActivity(intent);
	}

	private void initView() {
		recycler = (RecyclerView) findViewById(R.id.recycler);
		recycler.setLayoutManager(new LinearLayoutManager(this));
		tv_warning = (TextView) findViewById(R.id.tv_warning);

		mAdapter = new MyAdapter(R.layout.item_blood_access_record, followUps);

		recycler.setAdapter(mAdapter);

		// The extras must be read before the request below, since both requests send patientId and
		// teamId, and the archive branch also sends quitDateTime.
		patientId = getIntent().getStringExtra("patientId");
		teamId = getIntent().getStringExtra("teamId");
		institutionName = getIntent().getStringExtra("institutionName");
		institutionCode = getIntent().getStringExtra("institutionCode");
		quitDateTime = getIntent().getStringExtra("quitDateTime");
		archive = getIntent().getStringExtra("archive");
		dateOfBirth = getIntent().getStringExtra("dateOfBirth");
		// A non-null archive extra selects the follow-up dose list limited by quitDateTime;
		// otherwise the vascular access operation list is loaded, and onRestart makes the same
		// choice.
		if (archive != null) {
			getFollowUpDoseListBeforeQuitTime();
		} else {
			getVascularAccessOpRecList();
		}

	}

	public class MyAdapter extends BaseQuickAdapter<BloodAccessRecord, BaseViewHolder> {

		public MyAdapter(int layoutResId, List<BloodAccessRecord> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(BaseViewHolder holder, final BloodAccessRecord item) {

			// Each row shows only the operation date; the click passes the row's own institution
			// code, team and creator, but the activity's institutionName, patientId and
			// dateOfBirth.
			holder.setText(R.id.tv_time,item.getOperationDate());

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), BloodAccessRecordDetailActivity.class);
					intent.putExtra("operationRecId", item.getOperationRecId());
					intent.putExtra("operationDate", item.getOperationDate());
					intent.putExtra("institutionName", institutionName);
					intent.putExtra("institutionCode", item.getInstitutionCode());
					intent.putExtra("teamId", item.getTeamId());
					intent.putExtra("creatorId", item.getCreatorId());
					intent.putExtra("patientId", patientId);
					intent.putExtra("dateOfBirth", dateOfBirth);
					startActivity(intent);
				}
			});
		}
	}

	private void getFollowUpDoseListBeforeQuitTime() {
		// Sends patientId, teamId and quitDateTime with the token and secret key stored in
		// preferences, and fills the list with BloodAccessRecord entries parsed from the JSON
		// array reply.
		String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
		String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
		JSONObject request = new JSONObject();
		request.put("patientId", patientId);
		request.put("teamId", teamId);
		request.put("quitDateTime", quitDateTime);
		String str = "module=STW&action=FollowUpDoseRec&method=getFollowUpDoseListBeforeQuitTime&token=" + tokenId;
		ServiceServletProxy.getDefault().request(str, request, secretKey, new ServiceServletProxy.Callback<JSONArray>() {

			@Override
			public void error(SystemException ex) {
				Log.error(this, ex);
				// On failure the warning is shown, but rows from an earlier load stay in place.
				tv_warning.setVisibility(View.VISIBLE);
			}

			@Override
			public void success(JSONArray content) {

				// Clearing and notifying before the emptiness check means an empty or null reply
				// leaves no stale rows, only the warning.
				followUps.clear();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				if (content != null && content.size() != 0) {
					tv_warning.setVisibility(View.GONE);
					// The array is turned back into text and parsed again so fastjson maps each
					// element to a BloodAccessRecord.
					List<BloodAccessRecord> records = JSON.parseArray(content + "", BloodAccessRecord.class);
					if (records != null) {
						followUps.addAll(records);
					}
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}

				} else {
					tv_warning.setVisibility(View.VISIBLE);
				}

			}
		});

	}

	private void getVascularAccessOpRecList() {
		// Same flow as the archive request, but without quitDateTime and against the vascular
		// access operation list.
		String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
		String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
		JSONObject request = new JSONObject();
		request.put("patientId", patientId);
		request.put("teamId", teamId);
		String str = "module=STW&action=VascularAccessOpRec&method=getVascularAccessOpRecList&token=" + tokenId;
		ServiceServletProxy.getDefault().request(str, request, secretKey, new ServiceServletProxy.Callback<JSONArray>() {

			@Override
			public void error(SystemException ex) {
				Log.error(this, ex);
				tv_warning.setVisibility(View.VISIBLE);
			}

			@Override
			public void success(JSONArray content) {

				followUps.clear();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				if (content != null && content.size() != 0) {
					tv_warning.setVisibility(View.GONE);
					List<BloodAccessRecord> records = JSON.parseArray(content + "", BloodAccessRecord.class);
					if (records != null) {
						followUps.addAll(records);
					}
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}

				} else {
					tv_warning.setVisibility(View.VISIBLE);
				}

			}
		});

	}

	@Override
	public int getBaseView() {
		return R.layout.activity_blood_access_record;
	}

	@Override
	protected void initData() {

	}

	@Override
	public String getTitleName() {
		return "血管通路记录";
	}
}
