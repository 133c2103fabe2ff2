/*
 * Builds and displays one trip day as a RecyclerView list of set-meeting cards, transport legs and
 * scenic spots, and drives voice playback and a highlight flash on spot rows. setData rebuilds
 * scenicSpots from the group's preset info, outbound flights, the day's list and return flights,
 * and records headerCount so spot numbering starts at 1 after the leading entries. bindScenicSpot
 * then picks one layout section per entity type: 3 for transport, 4 for set info, anything else
 * for a spot. Voice state is shared across rows through voiceState, playingPosition and voiceIcon,
 * which toggleVoice, the player's finish callback and stopVoice update, while rows read their own
 * position from holder.itemView's tag.
 */
package com.galmerel.tourguide.mygroup.trip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.model.LatLng;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.entity.GroupEntity;
import com.galmerel.tourguide.entity.ScenicSpotEntity;
import com.galmerel.tourguide.utils.DateUtils;
import com.galmerel.tourguide.utils.DistanceUtils;
import com.galmerel.tourguide.utils.ImageLoader;
import com.galmerel.tourguide.utils.PreferenceUtils;
import com.galmerel.tourguide.utils.VoicePlayer;
import com.galmerel.tourguide.view.adapter.BaseRecyclerAdapter;
import com.galmerel.tourguide.view.adapter.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TripItemAdapter extends BaseRecyclerAdapter {
	
	private VoicePlayer	voicePlayer;
	private int			voiceState		= 0;	//0：初始状态，1：暂停状态，2：播放状态
	/**
	 * Adapter position of the spot whose voice was last toggled, or -1 for none; bindScenicSpot
	 * compares it with each row's tag to pick that row's voice icon.
	 */
	private int 		playingPosition = -1;
	/**
	 * Row whose ll_bg highlight should flash on its next bind, or -1 for none; fadeOut and setData
	 * reset it to -1.
	 */
	private int 		expandedPosition = -1;
	/**
	 * Icon of the last toggled row, kept so it can be switched back when another row starts,
	 * playback finishes or stopVoice runs.
	 */
	private ImageView 	voiceIcon;
	private List<ScenicSpotEntity> scenicSpots = new ArrayList<ScenicSpotEntity>();
	private LocationListener locationListener;
	/**
	 * Formatters handed to DateUtils.formatTime for the transport card dates and times and the
	 * set-meeting time.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
	SimpleDateFormat timeFormat  = new SimpleDateFormat("HH:mm");
	SimpleDateFormat dateTimeFormat  = new SimpleDateFormat("MM月dd日 HH:mm");
	/**
	 * Day number on which setData appends the return flights; it stays 0 until setBackFlightDay is
	 * called.
	 */
	private int backFlightDay;
	/**
	 * Number of preset and outbound-flight entries ahead of the day's list, subtracted when
	 * numbering spots.
	 */
	private int headerCount = 0;

	private GroupEntity groupEntity;

	public TripItemAdapter(Context context, int layoutresId) {
		super(context, layoutresId);
		// The field has no initializer, so this is always null here and the player is always
		// fetched and given the finish listener.
		if(voicePlayer == null) {
			voicePlayer = VoicePlayer.getInstance(context.getApplicationContext());
			voicePlayer.setListener(new VoicePlayer.VoicePlayerListener() {
				
				@Override
				public void onFinished() {
					// Returning to state 0 means the next tap on any row starts fresh playback,
					// and the icon reverts to the neutral trip icon rather than the paused one.
					voiceState = 0;
					playingPosition = -1; 
					if (voiceIcon != null) {
						voiceIcon.setImageResource(R.drawable.mygroup_trip_voice);
					}
				}
			});
		}
	}

    /**
     * Callback for the location icon on spot rows, registered through setLocationListener; without
     * one, taps on that icon do nothing.
     */
    interface LocationListener {
        void onLocationClick(ScenicSpotEntity scenicSpotEntity);
    }
	
	/**
	 * 渐变  
	 * @param view
	 */
	private void fadeIn(final View view) {
		// A one-second fade from transparent to opaque; its end listener calls fadeOut, so the
		// highlight flashes for about two seconds and finishes GONE.
		final AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(1000);
		view.setVisibility(View.VISIBLE);
		view.startAnimation(alphaAnimation);

		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fadeOut(view);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * 播放语音 
	 * @param detail
	 * @param position
	 * @param iv_voice
	 */
	private void  toggleVoice(String detail, int position, ImageView iv_voice) {
		// Three-state toggle, e.g. tap row 2 from state 0 → play, state 2; tap row 2 again →
		// pause, state 1; tap row 2 again → resume; tap row 5 while row 2 is playing or paused →
		// the final branch plays row 5's detail from the start.
		if (voiceState == 0) {
			voicePlayer.play(detail);
			voiceState = 2;
			iv_voice.setImageResource(R.drawable.mygroup_voice_open);
		} else if(voiceState == 2 && playingPosition == position) {
			voicePlayer.pause();
			voiceState = 1;
			iv_voice.setImageResource(R.drawable.mygroup_voice_close);
		} else if (voiceState == 1 && playingPosition == position) {
			voicePlayer.resume();
			voiceState = 2;
			iv_voice.setImageResource(R.drawable.mygroup_voice_open);
		} else {
			voicePlayer.play(detail);
			voiceState = 2;
			iv_voice.setImageResource(R.drawable.mygroup_voice_open);
		}
		// Recorded in every branch, so the tapped row always becomes the current one.
		playingPosition = position;
		// When the tap moved to another row, the previous row's icon is set to the paused image
		// before the reference is replaced.
		if (voiceIcon != null && voiceIcon != iv_voice) {
			voiceIcon.setImageResource(R.drawable.mygroup_voice_close);
		} 
		voiceIcon = iv_voice;
	}
	
	/**
	 * 渐隐 
	 * @param view
	 */
	private void fadeOut(final View view) {
		final AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(1000);
		view.startAnimation(alphaAnimation);
		// Cleared as the fade-out begins, so rebinding this row later shows ll_bg as GONE instead
		// of flashing again.
		expandedPosition = -1;

		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * Rebinds only that row; bindScenicSpot then finds the matching tag and starts the fadeIn
	 * flash.
	 */
	public void setExpandedPosition(int expandedPosition) {
		Log.d("haha", "showSelector =========" + expandedPosition);
		this.expandedPosition = expandedPosition;
		notifyItemChanged(expandedPosition);
	}

	/**
	 * 停止语音
	 */
	public void stopVoice() {
		// stop is only called while playing; a paused state is simply reset to 0, and
		// playingPosition keeps its value.
		if(voiceState == 2) {
			voicePlayer.stop();
		}
		if (voiceIcon != null) {
			voiceIcon.setImageResource(R.drawable.mygroup_voice_close);
		}
		voiceState = 0;
		
	}

	public void setLocationListener(LocationListener locationListener) {
		this.locationListener = locationListener;
	}

	/**
	 * 设置数据
	 * @param holder
	 * @param scenicSpot
	 */
	protected void bindScenicSpot(BaseViewHolder holder, final ScenicSpotEntity scenicSpot){

		// Every non-transport entry opens the detail screen, including set-meeting entries of type
		// 4.
		holder.getView(R.id.card_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(scenicSpot!=null && scenicSpot.getEntityType()!=3){
					Intent intent = new Intent(context, TripScenicDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("scenicSpotEntity", scenicSpot);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});
		//交通
		if(scenicSpot.getEntityType()==3){
			// Holders are recycled, so each branch sets visibility for all three sections and
			// clears empty time fields explicitly, keeping a previous row's text from showing.
			holder.getView(R.id.rl_traffic).setVisibility(View.VISIBLE);
			holder.getView(R.id.rl_scenic).setVisibility(View.GONE);
			holder.getView(R.id.rl_set_message).setVisibility(View.GONE);
			holder.getTextView(R.id.tv_traffic_name).setText(scenicSpot.getPlayname());

            if(!TextUtils.isEmpty(scenicSpot.getStarttime())){
                String startTime = DateUtils.formatTime(scenicSpot.getStarttime(), dateFormat);
                String startTimeMin = DateUtils.formatTime(scenicSpot.getStarttime(), timeFormat);
                holder.getTextView(R.id.tv_start_time).setText(startTime);
                holder.getTextView(R.id.tv_start_time_min).setText(startTimeMin);
            } else {
                holder.getTextView(R.id.tv_start_time_min).setText("");
                holder.getTextView(R.id.tv_start_time).setText("");
            }
            if(!TextUtils.isEmpty(scenicSpot.getEndtime())){
                String endTime = DateUtils.formatTime(scenicSpot.getEndtime(), dateFormat);
                String endTimeMin = DateUtils.formatTime(scenicSpot.getEndtime(), timeFormat);
                holder.getTextView(R.id.tv_end_time).setText(endTime);
                holder.getTextView(R.id.tv_end_time_min).setText(endTimeMin);
            } else {
                holder.getTextView(R.id.tv_end_time).setText("");
                holder.getTextView(R.id.tv_end_time_min).setText("");
            }
			holder.getTextView(R.id.tv_start_location).setText(scenicSpot.getStart());
			holder.getTextView(R.id.tv_end_location).setText(scenicSpot.getEnd());

            // The placeholder appears only when start time, end time and name are all empty; one
            // field being present is enough to hide it.
            if(TextUtils.isEmpty(scenicSpot.getStarttime())&&TextUtils.isEmpty(scenicSpot.getEndtime())&&TextUtils.isEmpty(scenicSpot.getPlayname())){
                holder.getTextView(R.id.tv_no_message).setVisibility(View.VISIBLE);
            } else {
                holder.getTextView(R.id.tv_no_message).setVisibility(View.GONE);
            }

		}else
		//预设
		if(scenicSpot.getEntityType()==4){
			holder.getView(R.id.rl_traffic).setVisibility(View.GONE);
			holder.getView(R.id.rl_scenic).setVisibility(View.GONE);
			holder.getView(R.id.rl_set_message).setVisibility(View.VISIBLE);
            // The time is formatted only when getSetTime is not "0"; the location is set whenever
            // groupEntity exists.
            if(groupEntity!= null) {
                holder.getTextView(R.id.tv_location).setText(groupEntity.getSetLocation());
                if(!"0".equals(groupEntity.getSetTime())) {
                    holder.getTextView(R.id.tv_set_time).setText(DateUtils.formatTime(groupEntity.getSetTime(),dateTimeFormat));

                }
            }
		}
		//景点
		else {
			holder.getView(R.id.rl_set_message).setVisibility(View.GONE);
			holder.getView(R.id.rl_traffic).setVisibility(View.GONE);
			holder.getView(R.id.rl_scenic).setVisibility(View.VISIBLE);

			// Falls back to getEname when getCname is null or empty.
			if(!TextUtils.isEmpty(scenicSpot.getCname())){
				holder.getTextView(R.id.tv_senci_name).setText(scenicSpot.getCname());
			} else {
				holder.getTextView(R.id.tv_senci_name).setText(scenicSpot.getEname());
			}
			// getImages holds a comma-separated list; only the first entry is loaded, with
			// trip_no_sicen_image as the placeholder.
			if (!TextUtils.isEmpty(scenicSpot.getImages()) && scenicSpot.getImages().split(",").length > 0) {
				ImageLoader.loadImage(context, scenicSpot.getImages().split(",")[0], holder.getImageView(R.id.iv_head), R.drawable.trip_no_sicen_image);
			} else {
				holder.getImageView(R.id.iv_head).setImageResource(R.drawable.trip_no_sicen_image);
			}

			if(scenicSpot.getEntityType()==1) {
				// Hidden first, so a null scenic type or one outside the three cases leaves the
				// planned-time label hidden.
				holder.getTextView(R.id.tv_time).setVisibility(View.GONE);
				if (scenicSpot.getScenicType() != null) {
					switch (scenicSpot.getScenicType()) {
						case MORNING:
							holder.getTextView(R.id.tv_time).setText("(计划上午)");
							holder.getTextView(R.id.tv_time).setVisibility(View.VISIBLE);
							break;
						case NOON:
							holder.getTextView(R.id.tv_time).setText("(计划下午)");
							holder.getTextView(R.id.tv_time).setVisibility(View.VISIBLE);
							break;
						case NIGHT:
							holder.getTextView(R.id.tv_time).setText("(计划晚上)");
							holder.getTextView(R.id.tv_time).setVisibility(View.VISIBLE);
							break;
						default:
							break;
					}
				}
			} else {
				holder.getTextView(R.id.tv_time).setVisibility(View.GONE);
			}

			// This default remains when the spot has a null or zero latitude or longitude.
			holder.getTextView(R.id.tv_distance).setText("暂无具体定位");
			if (scenicSpot.getLatitude() != null && scenicSpot.getLongitude() != null && scenicSpot.getLatitude() != 0 && scenicSpot.getLongitude() != 0) {
				LatLng myLatLng;
				// Uses the application's current location, else the last saved
				// CURRENT_LAT/CURRENT_LON preferences, which default to 0.
				if (TourGuideApplication.getInstance().getLocation() != null) {
				 myLatLng = new LatLng(TourGuideApplication.getInstance().getLocation().getLatitude(), TourGuideApplication.getInstance().getLocation().getLongitude());
				} else {
					myLatLng = new LatLng(PreferenceUtils.getFloat(BMapManager.getContext(), "CURRENT_LAT", 0.0f), PreferenceUtils.getFloat(BMapManager.getContext(), "CURRENT_LON", 0.0f));
				}
				// Distance is shown only when the user location is not 0,0 and not the
				// Double.MIN_VALUE pair; the result of getDistance is divided by 1000 before the
				// km label, so 2500 becomes 2.5.
				if (myLatLng != null && (myLatLng.latitude != 0.0f || myLatLng.longitude!= 0.0f) && (myLatLng.latitude != Double.MIN_VALUE || myLatLng.longitude != Double.MIN_VALUE)) {
					LatLng spotLatLng = new LatLng(scenicSpot.getLatitude(), scenicSpot.getLongitude());
					double distance = DistanceUtils.getDistance(spotLatLng.latitude, spotLatLng.longitude, myLatLng.latitude, myLatLng.longitude)/1000;
					holder.getTextView(R.id.tv_distance).setText("距您" + DistanceUtils.DistanceFormat.format(distance) + "km");
				} else {
					holder.getTextView(R.id.tv_distance).setText("距您---公里");
				}
			}

			try {
				if (holder.itemView.getTag() != null) {
					// Visible number is tag + 1 - headerCount, e.g. a preset entry and two
					// outbound flights give headerCount 3, so position 3 shows 1.
					holder.getTextView(R.id.tv_position).setText((Integer.parseInt(holder.itemView.getTag().toString())+1-headerCount)+"");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Playing row shows the open icon, paused row the closed icon, all other rows the
			// neutral trip icon; the tag is cast to Integer directly here.
			if(playingPosition == ((Integer) holder.itemView.getTag()).intValue()){
				if(voiceState == 2) {
					holder.getImageView(R.id.iv_voice).setImageResource(R.drawable.mygroup_voice_open);
				}else if(voiceState == 1) {
					holder.getImageView(R.id.iv_voice).setImageResource(R.drawable.mygroup_voice_close);
				}
			} else {
				holder.getImageView(R.id.iv_voice).setImageResource(R.drawable.mygroup_trip_voice);
			}

			holder.getImageView(R.id.iv_voice).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (voicePlayer != null) {
						// The tag is read at click time, so the position reflects the row's
						// current binding; notifyDataSetChanged then rebinds every row so the
						// other rows' icons update.
						toggleVoice(scenicSpot.getDetail(), ((Integer) holder.itemView.getTag()).intValue(), (ImageView) v);
						notifyDataSetChanged();
					}
				}
			});

			holder.getImageView(R.id.iv_location).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (locationListener != null) {
						locationListener.onLocationClick(scenicSpot);
					}
				}
			});

			// A matching row starts the flash on each bind until fadeOut clears expandedPosition.
			if (expandedPosition == ((Integer) holder.itemView.getTag()).intValue()) {
				fadeIn(holder.getView(R.id.ll_bg));
			} else {
				holder.getView(R.id.ll_bg).setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void bindItem(BaseViewHolder holder,Object o) {
		// Each item is cast to ScenicSpotEntity, which holds because scenicSpots only contains
		// that type.
		bindScenicSpot(holder, (ScenicSpotEntity)o);
	}

	/**
	 * A null groupEntity leaves the adapter unchanged. Position 1 puts the preset entry and
	 * outbound flights ahead of list. A position equal to backFlightDay, other than 1, appends
	 * return flights after it.
	 */
	public void setData(List<ScenicSpotEntity> list,int position, GroupEntity groupEntity) {
		if(groupEntity!=null) {
            this.groupEntity = groupEntity;

            // The list is rebuilt from scratch on every call, so entries from the previous day
            // never remain.
            scenicSpots.clear();
            headerCount = 0;
            //出发
            if(position==1){
                //预设
                if((!TextUtils.isEmpty(groupEntity.getSetTime())&&!"0".equals(groupEntity.getSetTime()))||!TextUtils.isEmpty(groupEntity.getSetLocation())){
                    ScenicSpotEntity setEntity = new ScenicSpotEntity();
                    setEntity.setEntityType(4);
                    scenicSpots.add(setEntity);
                }
                //去程航班
                List<ScenicSpotEntity> starts = groupEntity.getStartFlightList();
                if(starts!=null&&starts.size()>0){
                    for(ScenicSpotEntity item:starts){
                        // The passed flight entities are changed to type 3, which is what sends
                        // them to the transport branch when bound.
                        item.setEntityType(3);
                        scenicSpots.add(item);
                    }
                }
            }
            // Captured before the day's list is added, so it counts only the preset and outbound
            // entries, or 0 on other days.
            headerCount = scenicSpots.size();
            if(list!=null){
                scenicSpots.addAll(list);
            }
            // Positions change with the new list, so playback pauses and no row counts as playing;
            // voiceState is left unchanged, so the next tap takes toggleVoice's final branch and
            // plays from the start.
            if(voicePlayer!=null&&voiceState != 0) {
                voicePlayer.pause();
                playingPosition = -1;
            }
            // Return flights are added after the day's spots, and never on day 1, even when
            // backFlightDay is 1.
            if(position==backFlightDay&&position!=1)
            //返程航班
            {
                List<ScenicSpotEntity> backFlightList = groupEntity.getBackFlightList();
                if(backFlightList!=null&&backFlightList.size()>0){
                    for(ScenicSpotEntity item:backFlightList){
                        item.setEntityType(3);
                        scenicSpots.add(item);
                    }
                }
            }
            // Any pending highlight refers to the old list, so it is dropped before the full
            // refresh.
            expandedPosition = -1;
            notifyDataSetChanged();
        }
	}


	@Override
	public Object getItem(int position) {
		// Hands the base adapter the same entity that getScenicSpot returns.
		return getScenicSpot(position);
	}

	/**
	 * 释放语音播放资源
	 */
	public void release() {
		// After this the field is null, so voice taps are ignored and setData skips the pause
		// step.
		if(voicePlayer != null) {
			voicePlayer.release();
			voicePlayer = null;
		}
	}

	/**
	 * 设置返程航班所在的天
	 * @param backFlightDay
	 */
	public void setBackFlightDay(int backFlightDay) {
		this.backFlightDay = backFlightDay;
	}
	
	public ScenicSpotEntity getScenicSpot(int position) {
		// Positions count the header entries too, so index 0 may be a set-meeting or flight entry;
		// an index outside the list throws IndexOutOfBoundsException.
		return scenicSpots.get(position);
	}
	
	@Override
	public int getItemCount() {
		// Includes the header entries and return flights along with the day's spots.
		return scenicSpots.size();
	}
}
