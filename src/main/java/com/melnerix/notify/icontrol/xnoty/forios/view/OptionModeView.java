/*
 * Builds a panel of six toggle tiles (airplane mode, mobile data, Wi-Fi, silent, Bluetooth and
 * GPS), each made of a clickable container, an icon and a label. The constructor inflates a
 * portrait or landscape layout chosen by the screenLand attribute. Child views are looked up and
 * click listeners attached only in onAttachedToWindow, which then refreshes every tile and
 * registers UtilsControl listeners that refresh single tiles when system state changes. Clicks ask
 * UtilsControl to flip a setting, and for four of the tiles a false result from the setter is
 * passed to the host through IOptionModeView. The receiver registered on attach is unregistered on
 * detach.
 */
package com.melnerix.notify.icontrol.xnoty.forios.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilLog;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilsControl;

public class OptionModeView extends FrameLayout implements View.OnClickListener {

    private View root;
    private LinearLayout btnPlane,btnData,btnWifi,btnSilent,btnBluetooth,btnGPS;
    private ImageView imagePlane,imageData,imageWifi,imageSilent,imageBluetooth,imageGPS;
    private TextView tvPlane,tvData,tvWifi,tvSilent,tvBluetooth,tvGPS;
    /**
     * Receiver returned by listenSilentModeChange, kept so that onDetachedFromWindow can
     * unregister it.
     */
    private BroadcastReceiver reciver;
    /**
     * Connectivity codes accepted by changeConnectivity; because they are constant expressions,
     * they can serve as switch case labels.
     */
    private final int WIFI_CONNECT = 1;
    private final int NO_CONNECT = -1;
    private final int MOBILE_CONNECT = 0;

    private int currentConectivity = NO_CONNECT;

    private IOptionModeView iOptionModeView;

    public OptionModeView(@NonNull Context context) {
        super(context);
        initView();
    }

    public OptionModeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public OptionModeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }
    private void initView(){
        // With attachToRoot false, inflation takes layout parameters from this view without
        // attaching the result, and the explicit addView then makes the root the single child.
        root = LayoutInflater.from(getContext()).inflate(R.layout.layout_control_sub,this,false);
        addView(root);

    }

    private void initView(AttributeSet attrs){
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.BrightnessView);
        // screenLand attribute of BrightnessView: landscape layout flag
        boolean screnLand = typedArray.getBoolean(R.styleable.BrightnessView_screenLand,false);
        // The boolean has already been read, so the TypedArray can be returned here and must not
        // be used afterwards.
        typedArray.recycle();
        if(screnLand){
            root = LayoutInflater.from(getContext()).inflate(R.layout.layout_control_sub_land,this,false);
            addView(root);
        }else{
            root = LayoutInflater.from(getContext()).inflate(R.layout.layout_control_sub,this,false);
            addView(root);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The lookups happen here rather than in the constructor, so every view field is null
        // until the first attach and the check methods return early.
        btnPlane = findViewById(R.id.btn_plane);
        btnData = findViewById(R.id.btn_data);
        btnWifi = findViewById(R.id.btn_wifi);
        btnSilent = findViewById(R.id.btn_silent);
        btnBluetooth = findViewById(R.id.btn_bluetooth);
        btnGPS = findViewById(R.id.btn_gps);

        imagePlane = findViewById(R.id.image_plane);
        imageData = findViewById(R.id.image_data);
        imageWifi = findViewById(R.id.image_wifi);
        imageSilent = findViewById(R.id.image_silent);
        imageBluetooth = findViewById(R.id.image_bluetooth);
        imageGPS = findViewById(R.id.image_gps);

        tvPlane = findViewById(R.id.tv_plane);
        tvData = findViewById(R.id.tv_data);
        tvWifi = findViewById(R.id.tv_wifi);
        tvSilent = findViewById(R.id.tv_silent);
        tvBluetooth= findViewById(R.id.tv_bluetooth);
        tvGPS = findViewById(R.id.tv_gps);

        btnPlane.setOnClickListener(this);
        btnData.setOnClickListener(this);
        btnWifi.setOnClickListener(this);
        btnSilent.setOnClickListener(this);
        btnBluetooth.setOnClickListener(this);
        btnGPS.setOnClickListener(this);

        // Refreshes all tiles now that the views exist, then registers the change listeners.
        setStatusLayout();
    }

    /**
     * Re-reads all six states whenever this view or an ancestor changes visibility, so a panel
     * shown again reflects settings changed in the meantime; before attach, the null guards make
     * this do nothing.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        checkData();
        checkBluetooth();
        checkGPS();
        checkPlane();
        checkSilent();
        checkWifi();

    }

    private void setStatusLayout() {
        checkData();
        checkBluetooth();
        checkGPS();
        checkPlane();
        checkSilent();
        checkWifi();
        // One UtilsControl registration delivers silent, Wi-Fi, Bluetooth and GPS change
        // callbacks, and each callback refreshes only its own tile. Airplane mode has its own
        // listener below, and mobile data is refreshed by clicks, visibility changes and
        // changeConnectivity.
        reciver = UtilsControl.listenSilentModeChange(getContext(), new UtilsControl.IlistenSilentModeChange() {
            @Override
            public void onChange() {
                checkSilent();
            }

            @Override
            public void onChangeWifi() {
                checkWifi();
            }

            @Override
            public void onChangeBluetooth() {
                UtilLog.log("onChangeBluetooth: " + UtilsControl.checkBluetooth(getContext()));
                checkBluetooth();
            }

            @Override
            public void onChangeGPS() {
                checkGPS();
            }
        });
        // Airplane-mode changes come through the UtilsControl singleton's listenAirplaneMode,
        // which hands nothing back to this view.
        UtilsControl.getInstace(getContext()).listenAirplaneMode(new UtilsControl.IlistenAirplaneMode() {
            @Override
            public void onChange() {
                UtilLog.log("listenAirplaneMode: " +UtilsControl.checkAirplaneModeOn(getContext()) );

                checkPlane();
            }
        });

    }
    private void checkWifi(){
        // Every check method has this guard, because it can run from onVisibilityChanged before
        // onAttachedToWindow has found the views; in that case the tile is left untouched.
        if(imageWifi == null || tvWifi == null){
            return;
        }
        if(UtilsControl.checkWifi(getContext())){
            // setImageLevel passes the level to the icon's drawable: 2 with the label On when the
            // setting is enabled, 1 with Off otherwise, and all six tiles use the same pair.
            imageWifi.setImageLevel(2);
            tvWifi.setText("On");
        }else{
            imageWifi.setImageLevel(1);
            tvWifi.setText("Off");
        }

    }

    private void checkSilent(){
        if(imageSilent == null || tvSilent == null){
            return;
        }
        if(UtilsControl.checkSilentMode(getContext())){
            imageSilent.setImageLevel(2);
            tvSilent.setText("On");
        }else{
            imageSilent.setImageLevel(1);
            tvSilent.setText("Off");
        }

    }
    private void checkData(){
        if(imageData == null || tvData == null){
            return;
        }
        if(UtilsControl.checkMobileData(getContext())){
            imageData.setImageLevel(2);
            tvData.setText("On");
        }else{
            imageData.setImageLevel(1);
            tvData.setText("Off");
        }

    }

    private void checkPlane(){
        if(imagePlane == null || tvPlane == null){
            return;
        }
        if(UtilsControl.checkAirplaneModeOn(getContext())){
            imagePlane.setImageLevel(2);
            tvPlane.setText("On");
        }else{
            imagePlane.setImageLevel(1);
            tvPlane.setText("Off");
        }

    }

    private void checkBluetooth(){
        if(imageBluetooth == null || tvBluetooth == null){
            return;
        }
        if(UtilsControl.checkBluetooth(getContext())){
            imageBluetooth.setImageLevel(2);
            tvBluetooth.setText("On");
        }else{
            imageBluetooth.setImageLevel(1);
            tvBluetooth.setText("Off");
        }

    }
    private void checkGPS(){
        if(imageGPS == null || tvGPS == null){
            return;
        }
        if(UtilsControl.checkTurnOnOffGPS(getContext())){
            imageGPS.setImageLevel(2);
            tvGPS.setText("On");
        }else{
            imageGPS.setImageLevel(1);
            tvGPS.setText("Off");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_plane:
                // Requests the opposite of the current airplane state; a false return from the
                // setter calls upSwipeTop so the host can react, and the tile itself updates from
                // the airplane listener.
                if(UtilsControl.setTurnOnOffAirplaneMode(getContext(),!UtilsControl.checkAirplaneModeOn(getContext()))){
                }else{
                    upSwipeTop();
                }
                break;
            case R.id.btn_data:
                boolean on = UtilsControl.checkMobileData(getContext());
                if(UtilsControl.setMobileData(getContext(),!on)){
                }else{
                    upSwipeTop();
                }
                // Mobile data is refreshed right after the request, because none of the change
                // listeners registered here covers it.
                checkData();
                break;
            case R.id.btn_wifi:
                // Wi-Fi is toggled by branching on the current state, and the tile updates later
                // through onChangeWifi.
                if(UtilsControl.checkWifi(getContext())){
                    if(UtilsControl.setTurnOnOffWifi(getContext(),false)){
                    }else{
                        upSwipeTop();
                    }
                }else{
                    if(UtilsControl.setTurnOnOffWifi(getContext(),true)){
                    }else{
                        upSwipeTop();
                    }
                }

                break;
            case R.id.btn_gps:
                if(UtilsControl.setTurnOnOffGPS(getContext(),!UtilsControl.checkTurnOnOffGPS(getContext()))){
                }else{
                    upSwipeTop();
                }
                break;
            case R.id.btn_silent:

                // Silent mode toggles the same way, but the setter's result leads to no action
                // here; the tile follows from the onChange callback.
                if(UtilsControl.checkSilentMode(getContext())){
                    if(UtilsControl.setSilentMode(getContext(),false)){
                    }else{

                    }
                }else{
                    if(UtilsControl.setSilentMode(getContext(),true)){
                    }else{

                    }
                }
                break;

            case R.id.btn_bluetooth:
                // Any result of the Bluetooth setter is ignored; onChangeBluetooth logs the new
                // state and redraws the tile.
                if(UtilsControl.checkBluetooth(getContext())){
                    UtilsControl.setTurnOnOffBlueTooth(getContext(),false);
                }else{
                    UtilsControl.setTurnOnOffBlueTooth(getContext(),true);

                }
                break;
        }
    }
    /**
     * Hands off to the host only when one is set; with no listener, a refused toggle has no
     * further effect.
     */
    private void upSwipeTop(){
        if(iOptionModeView != null){
            iOptionModeView.upLayout();
        }
    }

    public void setiOptionModeView(IOptionModeView iOptionModeView) {
        this.iOptionModeView = iOptionModeView;
    }

    /**
     * Each recognised code (NO_CONNECT, MOBILE_CONNECT or WIFI_CONNECT) refreshes only the mobile
     * data tile; any other value, for example 5, changes nothing.
     */
    public void changeConnectivity(int checkNetwork) {
        switch (checkNetwork){

            case NO_CONNECT:
                checkData();
                break;
            case MOBILE_CONNECT:
                checkData();
                break;
            case WIFI_CONNECT:
                checkData();
                break;
        }
    }

    /**
     * Callback the host supplies through setiOptionModeView; upLayout is invoked when the
     * airplane, data, Wi-Fi or GPS setter returns false.
     */
    public interface IOptionModeView{
        void upLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters the receiver saved in reciver before the superclass detaches.
        UtilsControl.undRegisterBroadcast(getContext(),reciver);
        super.onDetachedFromWindow();
    }
}
