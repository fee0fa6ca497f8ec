package com.garveria.jsz.safedoctor.activity;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.MedicineAdvice;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.view.ObservableScrollView;
import com.garveria.jsz.safedoctor.view.SelectDataDialog;
import java.util.ArrayList;

/**
 * Tab positions depend on tv_type: the vascular-access type gets six tabs with 透析参数 at index 1,
 * every other type gets five. The scroll listener must use the same text test as initTab, or
 * getTabAt(5) returns null.
 */
public class FollowUpRecordsActivity extends BaseActivity{
	private TabLayout.OnTabSelectedListener onTabSelectedListener;
	/**
	 * isa and isb keep the two listeners from driving each other. This works only while select()
	 * and scrollTo() call back before returning, since each flag is cleared right after the call.
	 */
	boolean isa = false;//滚动监听中由代码选中tab时，不执行tab选中后的滚动
	boolean isb = false;//如果点击tab之后，listview被拉到指定item的时候 不执行滚动监听OnScollChangedListener

	private TabLayout tabLayout;
	private RelativeLayout rlUpImage;//上传图片
	private RelativeLayout rl_dialysis_parameters;//透析参数

	private RelativeLayout rlVitalSigns;//生命体征
	private RelativeLayout rlDiseaseDescription;//病情描述
	private RelativeLayout rlTestingInspection;//检验检查
	private RelativeLayout rlUseMedicine;//用药
	private ObservableScrollView myScrollView;
	private LinearLayout llTop;
	private RecyclerView recyclerTCMAdvice;
	private SelectDataDialog select;
	private TextView tv_type;



	private void initScrollView() {

		//监听滚动条

		myScrollView.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {
			@Override
			public void onScrollChanged(ObservableScrollView who, int x, int y, int oldx, int oldy) {
				// Scrolling caused by a tab click must not reselect a tab from the scroll
				// position.
				if (isb){
					return;
				}

				// Each start_* value adds up the measured heights through that block, so it is the
				// offset where the next block begins. Before the first layout pass every height is
				// 0, so every boundary is 0.
				int start_UpImage = llTop.getMeasuredHeight()+rlUpImage.getMeasuredHeight();
				int start_dialysisParemeters = llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rl_dialysis_parameters.getMeasuredHeight() ;

				int start_vitalSigns = llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rl_dialysis_parameters.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() ;
				int start_dieaseDescrube = llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rl_dialysis_parameters.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight();
				int start_testingInspection = llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rl_dialysis_parameters.getMeasuredHeight() +
						rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight()+ rlTestingInspection.getMeasuredHeight();
				int start_useMedicine = llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rl_dialysis_parameters.getMeasuredHeight() +
						rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight()+ rlTestingInspection.getMeasuredHeight() + rlUseMedicine.getMeasuredHeight();


				// The comparisons are strict, so a y exactly on a boundary matches no branch and
				// the selected tab stays as it is.
				if ("血管通路患者随访".equals(tv_type.getText().toString().trim())) {
					if (y < start_UpImage) {
						// The isSelected check avoids calling select() on every scroll pixel. isa
						// stops onTabSelected from scrolling back.
						if (!tabLayout.getTabAt(0).isSelected()) {
							isa = true;
							tabLayout.getTabAt(0).select();
							isa = false;
						}
					} else if (start_UpImage < y && y < start_dialysisParemeters) {
						if (!tabLayout.getTabAt(1).isSelected()) {
							isa = true;
							tabLayout.getTabAt(1).select();
							isa = false;
						}
					} else if (start_dialysisParemeters < y && y < start_vitalSigns) {
						if (!tabLayout.getTabAt(2).isSelected()) {
							isa = true;
							tabLayout.getTabAt(2).select();
							isa = false;
						}
					} else if (start_vitalSigns < y && y < start_dieaseDescrube) {
						if (!tabLayout.getTabAt(3).isSelected()) {
							isa = true;
							tabLayout.getTabAt(3).select();
							isa = false;
						}
					} else if (start_dieaseDescrube < y && y < start_testingInspection) {
						if (!tabLayout.getTabAt(4).isSelected()) {
							isa = true;
							tabLayout.getTabAt(4).select();
							isa = false;
						}
					} else if (start_testingInspection < y && y < start_useMedicine - (start_useMedicine - start_testingInspection) / 2
							&& !tabLayout.getTabAt(5).isSelected()) {
						isa = true;
						tabLayout.getTabAt(5).select();
						isa = false;
					}
				}else{
					// This branch still counts rl_dialysis_parameters in the boundaries, so that
					// block falls under tab 0.
					if (y < start_dialysisParemeters) {
						if (!tabLayout.getTabAt(0).isSelected()) {
							isa = true;
							tabLayout.getTabAt(0).select();
							isa = false;
						}
					} else if (start_dialysisParemeters < y && y < start_vitalSigns) {
						if (!tabLayout.getTabAt(1).isSelected()) {
							isa = true;
							tabLayout.getTabAt(1).select();
							isa = false;
						}
					} else if (start_vitalSigns < y && y < start_dieaseDescrube) {
						if (!tabLayout.getTabAt(2).isSelected()) {
							isa = true;
							tabLayout.getTabAt(2).select();
							isa = false;
						}
					}else if (start_dieaseDescrube < y && y < start_testingInspection) {
						if (!tabLayout.getTabAt(3).isSelected()) {
							isa = true;
							tabLayout.getTabAt(3).select();
							isa = false;
						}
					} else if (start_testingInspection < y && y < start_useMedicine - (start_useMedicine - start_testingInspection) / 2
							&& !tabLayout.getTabAt(4).isSelected()) {
						isa = true;
						tabLayout.getTabAt(4).select();
						isa = false;
					}
				}
			}
		});
	}

	private ArrayList<MedicineAdvice> tcmAdvices = new ArrayList<>();
	private TCMAdviceAdapter tcmAdviceAdapter;

	/**
	 * The adapter holds tcmAdvices itself, so changes to that list show only after the adapter is
	 * notified.
	 */
	private void initTCMAdvice() {
		tcmAdviceAdapter = new TCMAdviceAdapter(R.layout.item_tcm_advice, tcmAdvices);
		recyclerTCMAdvice.setAdapter(tcmAdviceAdapter);
	}


	/**
	 * removeAllTabs lets this run again when the follow-up type changes. Tabs are built first and
	 * added in an order that depends on the type.
	 */
	private void initTab() {
		tabLayout.removeAllTabs();
		// The first added tab is selected before the listener below is attached, so its selected
		// look is set here by hand.
		TabLayout.Tab tab1 = tabLayout.newTab().setText("上传图片");
		tab1.setCustomView(R.layout.item_tablayout);
		ImageView iv_view_1 = (ImageView)tab1.getCustomView().findViewById(R.id.iv_view);
		TextView tv_view_1 = (TextView) tab1.getCustomView().findViewById(R.id.tv_view);
		tv_view_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		tv_view_1.setTextColor(Color.parseColor("#ffffff"));
		tv_view_1.setText("上传图片");
		iv_view_1.setVisibility(View.VISIBLE);

		TabLayout.Tab tab2 = tabLayout.newTab().setText("生命体征");
		tab2.setCustomView(R.layout.item_tablayout);
		ImageView iv_view_2 = (ImageView)tab2.getCustomView().findViewById(R.id.iv_view);
		TextView tv_view_2 = (TextView) tab2.getCustomView().findViewById(R.id.tv_view);
		tv_view_2.setText("生命体征");
		iv_view_2.setVisibility(View.INVISIBLE);
		tv_view_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
		tv_view_2.setTextColor(Color.parseColor("#c4e7ff"));

		TabLayout.Tab tab3 = tabLayout.newTab().setText("病情描述");
		tab3.setCustomView(R.layout.item_tablayout);
		ImageView iv_view_3 = (ImageView)tab3.getCustomView().findViewById(R.id.iv_view);
		TextView tv_view_3 = (TextView) tab3.getCustomView().findViewById(R.id.tv_view);
		tv_view_3.setText("病情描述");
		iv_view_3.setVisibility(View.INVISIBLE);
		tv_view_3.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
		tv_view_3.setTextColor(Color.parseColor("#c4e7ff"));

		TabLayout.Tab tab4 = tabLayout.newTab().setText("检验检查");
		tab4.setCustomView(R.layout.item_tablayout);
		ImageView iv_view_4 = (ImageView)tab4.getCustomView().findViewById(R.id.iv_view);
		TextView tv_view_4 = (TextView) tab4.getCustomView().findViewById(R.id.tv_view);
		tv_view_4.setText("检验检查");
		iv_view_4.setVisibility(View.INVISIBLE);
		tv_view_4.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
		tv_view_4.setTextColor(Color.parseColor("#c4e7ff"));

		TabLayout.Tab tab5 = tabLayout.newTab().setText("用药");
		tab5.setCustomView(R.layout.item_tablayout);
		ImageView iv_view_5 = (ImageView)tab5.getCustomView().findViewById(R.id.iv_view);
		TextView tv_view_5 = (TextView) tab5.getCustomView().findViewById(R.id.tv_view);
		tv_view_5.setText("用药");
		tv_view_5.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
		tv_view_5.setTextColor(Color.parseColor("#c4e7ff"));
		iv_view_5.setVisibility(View.INVISIBLE);


		TabLayout.Tab tab6 = tabLayout.newTab().setText("透析参数");
		tab6.setCustomView(R.layout.item_tablayout);
		ImageView iv_view_6 = (ImageView)tab6.getCustomView().findViewById(R.id.iv_view);
		TextView tv_view_6 = (TextView) tab6.getCustomView().findViewById(R.id.tv_view);
		tv_view_6.setText("透析参数");
		iv_view_6.setVisibility(View.INVISIBLE);
		tv_view_6.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
		tv_view_6.setTextColor(Color.parseColor("#c4e7ff"));


		// The tv_type test must match the one in the scroll listener, which maps y ranges to these
		// indexes.
		if ("血管通路患者随访".equals(tv_type.getText().toString().trim())) {
			tabLayout.addTab(tab1);
			tabLayout.addTab(tab6);
			tabLayout.addTab(tab2);
			tabLayout.addTab(tab3);
			tabLayout.addTab(tab4);
			tabLayout.addTab(tab5);
		}else {
			tabLayout.addTab(tab1);
			tabLayout.addTab(tab2);
			tabLayout.addTab(tab3);
			tabLayout.addTab(tab4);
			tabLayout.addTab(tab5);
		}
		onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// The highlight is applied before the isa check, so tabs selected from scrolling
				// are styled too.
				ImageView iv_view = (ImageView)tab.getCustomView().findViewById(R.id.iv_view);
				TextView tv_view = (TextView) tab.getCustomView().findViewById(R.id.tv_view);
				tv_view.setTextColor(Color.parseColor("#ffffff"));
				tv_view.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
				iv_view.setVisibility(View.VISIBLE);

				if (isa){//由滚动监听选中的标签 不再滚动
					return;
				}
				// isb covers only the scrollTo call below, so the scroll listener ignores the move
				// this click causes.
				isb= true ;
				// Tabs are matched by text rather than index, so the same code serves both tab
				// orders. Tab text must stay equal to these strings.
				if ("上传图片".equals(tab.getText().toString().trim())) {
					int y = llTop.getMeasuredHeight();
					myScrollView.scrollTo(0 , y);
				}else if ("生命体征".equals(tab.getText().toString().trim())){
					int y = llTop.getMeasuredHeight()+rlUpImage.getMeasuredHeight()+rl_dialysis_parameters.getMeasuredHeight();
					myScrollView.scrollTo(0, y);
				}else if ("病情描述".equals(tab.getText().toString().trim())){
					int y = llTop.getMeasuredHeight()+rlUpImage.getMeasuredHeight()+rl_dialysis_parameters.getMeasuredHeight()+rlVitalSigns.getMeasuredHeight();
					myScrollView.scrollTo(0, y);
				}else if ("检验检查".equals(tab.getText().toString().trim())){
					int y = llTop.getMeasuredHeight()+rlUpImage.getMeasuredHeight()+rl_dialysis_parameters.getMeasuredHeight()+rlVitalSigns.getMeasuredHeight()+rlDiseaseDescription.getMeasuredHeight();
					myScrollView.scrollTo(0, y);
				}else if ("中草药医嘱".equals(tab.getText().toString().trim())){
					int y = llTop.getMeasuredHeight()+rlUpImage.getMeasuredHeight()+rl_dialysis_parameters.getMeasuredHeight()+rlVitalSigns.getMeasuredHeight()+rlDiseaseDescription.getMeasuredHeight()+rlTestingInspection.getMeasuredHeight()+rlUseMedicine.getMeasuredHeight();
					myScrollView.scrollTo(0, y);
				}else if ("用药".equals(tab.getText().toString().trim())){
					int y = llTop.getMeasuredHeight()+rlUpImage.getMeasuredHeight()+rl_dialysis_parameters.getMeasuredHeight()+rlVitalSigns.getMeasuredHeight()+rlDiseaseDescription.getMeasuredHeight()+rlTestingInspection.getMeasuredHeight();
					myScrollView.scrollTo(0, y);
				}else if ("透析参数".equals(tab.getText().toString().trim())){
					// 透析参数 sits right after the upload-image block, so its offset is llTop plus
					// rlUpImage.
					int y = llTop.getMeasuredHeight()+rlUpImage.getMeasuredHeight();
					myScrollView.scrollTo(0, y);
				}
				isb= false;
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				ImageView iv_view = (ImageView)tab.getCustomView().findViewById(R.id.iv_view);
				TextView tv_view = (TextView) tab.getCustomView().findViewById(R.id.tv_view);
				tv_view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				tv_view.setTextColor(Color.parseColor("#c4e7ff"));
				iv_view.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				//			通过重复单击当前选定的选项卡来触发此回调。
				String s = tab.getText().toString().trim();
				if ("上传图片".equals(s)) {
					int y = llTop.getMeasuredHeight();
					myScrollView.scrollTo(0, y);
				} else if ("生命体征".equals(s)) {
					int y = llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight();
					myScrollView.scrollTo(0, y);
				} else if ("病情描述".equals(s)) {
					int y = llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight();
					myScrollView.scrollTo(0, y);
				} else if ("检验检查".equals(s)) {
					int y = llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight();
					myScrollView.scrollTo(0, y);
				} else if ("中草药医嘱".equals(s)) {
					int y = llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight() + rlTestingInspection.getMeasuredHeight() + rlUseMedicine.getMeasuredHeight();
					myScrollView.scrollTo(0, y);
				} else if ("用药".equals(s)) {
					int y = llTop.getMeasuredHeight() + rlUpImage.getMeasuredHeight() + rlVitalSigns.getMeasuredHeight() + rlDiseaseDescription.getMeasuredHeight() + rlTestingInspection.getMeasuredHeight();
					myScrollView.scrollTo(0, y);
				}
			}
		};
		// 给tabLayout设置监听器
		tabLayout.setOnTabSelectedListener(onTabSelectedListener);
	}
}
