/*
 * Wraps the Smaato rewarded video as a real-time-bidding provider, with the class as the video's
 * listener. init starts SOMA, then for a new activity, or when no video exists, builds a
 * RewardedVideo with ids and user targeting and loads it if the base reports nothing available.
 * Readiness and load failure go through the base's RTB success and failure hooks. Start, reward,
 * click and close go through its ad hooks. Click, close, load failure, stop and DESTROY drop the
 * video, so the next init rebuilds it.
 */
package co.welvito.interstitialads.rewarded;

import android.app.Activity;
import android.app.Application;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.interstitialads.InterstitialAdsManager;
import co.welvito.interstitialads.InterstitialProviderBase;

import com.smaato.soma.SOMA;
import com.smaato.soma.internal.requests.settings.UserSettings;
import com.smaato.soma.video.RewardedVideo;
import com.smaato.soma.video.RewardedVideoListener;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ProviderSmaato extends InterstitialProviderBase implements RewardedVideoListener
{

    /**
     * Null means no video; it is nulled by destroy after each click, close, load failure, stop or
     * DESTROY.
     */
    private RewardedVideo rewardedVideo;


    /**
     * Weak so the activity can be collected; showAd and init use it only if it still exists.
     */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);

    public ProviderSmaato(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager)
    {
        super(adType, provider, interstitialAdsManager);
    }

    static boolean isProviderInstalled()
    {
        try {
            Class.forName("com.smaato.soma.video.RewardedVideo");
            return true;
        } catch (ClassNotFoundException ex) {
        }
        return false;
    }

    @Override
    public void showAd()
    {
        if(rewardedVideo == null)
        {
            super.showFailed();
            return;
        }

        // After showing, the base's initializeProviderSDK is called with the stored activity if it
        // is still alive.
        rewardedVideo.show();

        Activity activity = mActivity.get();
        if(activity!=null)
        {
            initializeProviderSDK(activity);
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity)
    {
        if(rewardedVideo == null)
        {
            return;
        }
        // Only DESTROY acts; the other listed actions do nothing.
        switch (action)
        {
            case RESUME:
                break;
            case PAUSE:
                break;
            case STOP:
                break;
            case START:
                break;
            case DESTROY:
                destroy();
                break;
        }
    }

    @Override
    public void stop()
    {
        destroy();
    }

    private void destroy()
    {
        // Only the reference is dropped; no SDK teardown is called.
        if(rewardedVideo!=null)
        {
            rewardedVideo = null;
        }
    }

    @Override
    protected void init(final Activity activity)
    {
        // SOMA is initialized on every init, before the activity check, from the activity's
        // application context cast to Application.
        SOMA.init((Application) activity.getApplicationContext());

        Activity oldActivity = mActivity.get();

        // A rebuild happens for a new or collected activity, or after destroy cleared the video.
        if(oldActivity == null || !oldActivity.equals(activity) || rewardedVideo == null)
        {
            mActivity = new WeakReference<Activity>(activity);

            destroy();

            rewardedVideo = new RewardedVideo(activity);
            rewardedVideo.setRewardedVideoListener(this);

            // App id and app key must be numeric strings; otherwise Integer.parseInt throws
            // NumberFormatException and init stops after the video was created.
            rewardedVideo.getAdSettings().setPublisherId(Integer.parseInt(getProvider().getAppId()));
            rewardedVideo.getAdSettings().setAdspaceId(Integer.parseInt(getProvider().getAppKey()));

            WelviToContext welviToContext = interstitialAdsManager.getWelviToContext();
            String age = welviToContext.getTargetingParam("age");
            String interests = welviToContext.getTargetingParam("interests");
            String keywords = welviToContext.getTargetingParam("keywords");
            String gender = welviToContext.getTargetingParam("gender");
            String latitude = welviToContext.getTargetingParam("latitude");
            String longitude = welviToContext.getTargetingParam("longitude");

            // Age, latitude and longitude are parsed the same way and throw on non-numeric text;
            // each is set only when present.
            if(age!=null)
            {
                rewardedVideo.getUserSettings().setAge(Integer.parseInt(age));
            }
            if(latitude!=null)
            {
                rewardedVideo.getUserSettings().setLatitude(Double.parseDouble(latitude));
            }
            if(longitude!=null)
            {
                rewardedVideo.getUserSettings().setLongitude(Double.parseDouble(longitude));
            }
            // Only exact lowercase "male" or "female" sets a gender.
            if(gender!=null && gender.equals("male"))
            {
                rewardedVideo.getUserSettings().setUserGender(UserSettings.Gender.MALE);
            }
            else if((gender!=null && gender.equals("female")))
            {
                rewardedVideo.getUserSettings().setUserGender(UserSettings.Gender.FEMALE);
            }
            if(interests!=null)
            {
                // Interests are sent as the search query and keywords as the keyword list.
                rewardedVideo.getUserSettings().setSearchQuery(interests);
            }
            if(keywords!=null)
            {
                rewardedVideo.getUserSettings().setKeywordList(keywords);
            }
        }
        // Since isAvailable only checks that the video exists, a load is sent only when the base
        // itself reports not available.
        if(!isAvailable())
        {
            rewardedVideo.asyncLoadNewBanner();
        }
    }

    @Override
    public boolean isAvailable()
    {
        return super.isAvailable() && rewardedVideo != null;
    }

    @Override
    public void onReadyToShow()
    {
        // Readiness is reported as RTB provider success rather than through loadSuccess.
        super.successInitRTBProvider();
    }

    @Override
    public void onWillShow()
    {

    }

    @Override
    public void onWillOpenLandingPage()
    {
        // The video is dropped before the click is reported, so the next init builds a new one.
        destroy();
        super.click();
    }

    @Override
    public void onWillClose()
    {
        destroy();
        super.close();
    }

    @Override
    public void onFailedToLoadAd()
    {
        // Load failure drops the video and is reported through the base's RTB failure hook.
        destroy();
        super.failureInitRTBProvider("");
    }

    @Override
    public void onRewardedVideoStarted()
    {
        super.start();
    }

    @Override
    public void onFirstQuartileCompleted()
    {

    }

    @Override
    public void onSecondQuartileCompleted()
    {

    }

    @Override
    public void onThirdQuartileCompleted()
    {

    }

    @Override
    public void onRewardedVideoCompleted()
    {
        super.rewardComplete();
    }

    @Override
    public boolean isRTB()
    {
        // Marks this provider as RTB for the base, which matches the RTB hooks used for load
        // results above.
        return true;
    }
}
