/*
 * Shows a bottom pop-up that offers a buyer task to grab, driven by event-center messages. While
 * the screen is resumed it listens for ORDER_COMING and ORDER_GRABED. A "competition" push asks
 * the control for the task. getTaskCallBack then reads the entity from the model under
 * "taskEntity" and passes it to showTaskList, which builds or refreshes the pop-up only when this
 * activity is the top running one. A grabbed message switches any pop-up to its grabbed state and,
 * in MainTabActivity, removes the grab view for the last task's type.
 */
package com.dalmevio.beaver.activity;

import android.app.ActivityManager;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.BaseControl;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.PushEntity;
import com.dalmevio.beaver.entity.grab.BuyHouseCustomerEntity;
import com.dalmevio.beaver.entity.grab.GrabActionListener;
import com.dalmevio.beaver.event.EventCenter;
import com.dalmevio.beaver.event.EventMessage;
import com.dalmevio.beaver.event.MessageType;
import com.dalmevio.beaver.util.TipDialog;
import com.dalmevio.beaver.widget.grab.BottomPopGrabView;
import com.orhanobut.logger.Logger;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseGrabActivity<T extends BaseControl> extends BaseActivity<T> {

    protected final int TIME_1S = 1000;

    private BottomPopGrabView mPopView;

    private BuyHouseCustomerEntity taskEntity;

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and removing in onPause means push messages are handled only while this
        // screen is in the foreground.
        EventCenter.getInstance().regiestListener(this, MessageType.ORDER_COMING);
        EventCenter.getInstance().regiestListener(this, MessageType.ORDER_GRABED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventCenter.getInstance().unregiestListener(this, MessageType.ORDER_COMING);
        EventCenter.getInstance().unregiestListener(this, MessageType.ORDER_GRABED);

    }

    @Override
    public void notifyed(final EventMessage message) {
        super.notifyed(message);
        Logger.t(getClass().getSimpleName()).d(" execute notify messageType :" + message.messageType);
        // Only an ORDER_COMING message whose payload is a PushEntity with subtype "competition"
        // triggers a fetch; other subtypes and payloads are dropped silently.
        if (message.messageType.equals(MessageType.ORDER_COMING)) {
            if (message.mDate instanceof PushEntity) {
                PushEntity pushEntity = (PushEntity) message.mDate;
                switch (pushEntity.getSubtype()) {
                    case "competition":
                        mControl.getTask(pushEntity.getTask_id(), true);
                        break;
                    default:
                        break;
                }
            }
        } else if (message.messageType.equals(MessageType.ORDER_GRABED)) {
            // The pop-up and grab-view changes touch views, so they are posted with runOnUiThread
            // rather than run on the caller's thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPopView != null) {
                        mPopView.showGrabed();
                        mPopView.show();
                    }
                    // The grab view is removed only in MainTabActivity and only after a task has
                    // been loaded, since the type comes from the last stored taskEntity.
                    if (BaseGrabActivity.this instanceof MainTabActivity) {
                        if (null != taskEntity) {
                            removeGrabview(taskEntity.getType());
                        }
                    }
                }
            });
        }
    }

    public void getTaskCallBack() {
        // Overwrites the stored task with whatever the model holds under "taskEntity"; a null
        // there makes showTaskList do nothing.
        taskEntity = (BuyHouseCustomerEntity) mModel.get("taskEntity");
        showTaskList(taskEntity);
    }

    /**
     * MainTabActivity is handed the task before the top-activity check, so it receives it even
     * when another screen is in front and no pop-up is shown.
     */
    public void showTaskList(final BuyHouseCustomerEntity taskEntity) {
        if (taskEntity != null) {
            if (this instanceof MainTabActivity) {
                MainTabActivity t = (MainTabActivity) this;
                t.getTaskCallBackFromMain(taskEntity);
            }
            String thisActivityName = this.getClass().getSimpleName();
            String runningActivityName = getRunningActivityName();
            // Compares simple class names, so the pop-up appears only when this activity's class
            // is the top activity of the running task.
            if (thisActivityName.equals(runningActivityName)) {
                // An already visible pop-up is not replaced: it shows the grabbed state now and is
                // refilled with the new task two seconds later.
                if (mPopView != null && mPopView.isShow()) {
                    mPopView.showGrabed();
                    delayExecute(mPopView, taskEntity);
                } else if (taskEntity.getTime_remind() > 0) {

                    // A new pop-up is built only when time remains; a task with time_remind of
                    // zero or less shows nothing.
                    mPopView = new BottomPopGrabView(this);
                    mPopView.fillData(taskEntity);
                    // Clicking through this listener also removes the grab view for the task's
                    // type, which only has an effect in MainTabActivity.
                    GrabActionListener listener = new GrabActionListener(taskEntity.getId(), taskEntity.getType(), mControl);
                    listener.setListener(new GrabActionListener.OnClickAction() {

                        @Override
                        public void clickAction() {
                            removeGrabview(taskEntity.getType());
                        }
                    });
                    mPopView.setApplyListener(listener);
                    mPopView.show();
                    //开始倒计时
                    mPopView.startCountdown();
                }

            }

        }
    }

    /**
     * 2秒之后再刷新一次
     * @param popView
     * @param entity
     */
    private void delayExecute(final BottomPopGrabView popView, final BuyHouseCustomerEntity entity) {
        // TimerTask runs on the timer's own thread, so the refill is posted back to the UI thread
        // before touching the pop-up.
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Takes off the two seconds spent waiting, e.g. a time_remind of 30
                        // becomes 28 before the countdown restarts.
                        entity.setTime_remind(entity.getTime_remind() - 2);
                        popView.hideGrabed();
                        popView.fillData(entity);
                        popView.startCountdown();
                    }
                });
            }
        }, 2 * TIME_1S);
    }

    private void removeGrabview(String type) {
        // In any activity other than MainTabActivity this does nothing.
        if (this instanceof MainTabActivity) {
            MainTabActivity t = (MainTabActivity) this;
            t.removeGrabview(type);
        }
    }

    private String getRunningActivityName() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        String runningActivity = manager.getRunningTasks(1).get(0).topActivity.getClassName();
        // Keeps the part after the last dot, e.g. "com.dalmevio.beaver.activity.MainTabActivity"
        // becomes "MainTabActivity". With no dot, index is -1 and the whole name is kept.
        int index = runningActivity.lastIndexOf(".");
        return runningActivity.substring(index + 1);
    }

    public void applyCallBack() {
        // The success dialog is shown only once a task has been loaded; confirming it opens the
        // call-end screen with that task.
        if (taskEntity != null)
            TipDialog.onOKDialog(this, getString(R.string.anonymouse_success), getString(R.string.point), getString(R.string.okey), new TipDialog.CallBackListener() {
                @Override
                public void callback() {
                    NavigateManager.gotoCallEndActivity(BaseGrabActivity.this, taskEntity);
                }
            });
    }


}
