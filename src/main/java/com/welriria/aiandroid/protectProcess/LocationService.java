/*
 * A started service that follows location fixes, and cell-info changes as a trigger, to detect a
 * car trip, build driving statistics for it and upload a report once the car has parked. Cell-info
 * changes and SpeedReceiver broadcasts call startDriveMonitoring, which attaches one
 * LocationListener2 to LocationDispatcher. Each fix then passes through a start phase, a 20-second
 * window that needs more than 80% of its time above 20 km/h, and then a reporting phase. The
 * reporting phase buckets time by speed, counts hard acceleration, hard braking and sharp turns,
 * and runs a 3-minute parking check. On parking, the totals are trimmed of the parking window and
 * posted; afterwards the listener is dropped and LocationChangeService with SpeedReceiver wait for
 * movement. All trip state lives in instance fields shared by the location callback, the gyroscope
 * callback and the helpers below.
 */
package com.welriria.aiandroid.protectProcess;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.CellInfo;
import android.util.Log;

import cn.fanjie.com.cjvolley.RequestCallback;
import cn.fanjie.com.cjvolley.RequestManager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.Point;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.listener.LocationDispatcher;
import com.welriria.aiandroid.listener.LocationListener2;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.util.PreferencesUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationService extends Service {
    LocationChangeService locationChanger;
    private MainApplication app;
    /**
     * Cutoff for both the 20-second start ratio and the parking idle ratio; both comparisons are
     * strict, so a ratio of exactly 0.8 passes neither.
     */
    private final double idleRatioThreshold = 0.8;
    /**
     * Acceleration bounds in m/s²: a value beyond either one opens a hard-acceleration or
     * hard-braking event in calculateAcceleration, and a value back inside them closes it.
     */
    private final double accelerationUpperLimit = 3.0;
    private final double accelerationLowerLimit = -3.0;
    /**
     * Speed in km/h that a fix must exceed for its elapsed time to count inside the 20-second
     * start window.
     */
    private final double highSpeedThreshold = 20.0;
    private final long checkWindowMillis = 20 * 1000;
    /**
     * Parking window of 180 000 ms; totalTime is also reduced by this same span of 3 minutes when
     * parking is detected.
     */
    private final long parkingWindowMillis = 3 * 60 * 1000;
    /**
     * Minimum distance in metres from the last kept point for a fix to enter the sharp-turn
     * window.
     */
    private final double minMoveDistance = 2.0;
    private final double zeroSpeed = 0.0;
    /**
     * Bucket bounds in km/h. A speed above 0 and at most idleSpeedLimit falls into no time bucket
     * but still adds to totalTime.
     */
    private final double lowSpeedUpper = 40.0;
    private final double midSpeedUpper = 80.0;
    private final double idleSpeedLimit = 8.0;
    /**
     * Sharp-turn limits: the average angle in degrees must pass sharpTurnAngle, plus one of these:
     * peak speed over sharpTurnSpeedLimit, peak absolute acceleration over sharpTurnGyroLimit, or
     * peak gyroscope sum over sharpTurnGyroLimit2.
     */
    private final double sharpTurnAngle = 25.0;
    private final double sharpTurnSpeedLimit = 30.0;
    private final double sharpTurnGyroLimit = 2.5;
    private final double sharpTurnGyroLimit2 = 2.4;
    LocationListener2 locationListener;
    private double lastSpeed = 0;           // 上一次速度(公里/h)
    private double lastDistance = 0;
    private boolean firstFix = true; // 首次定位标记
    private LatLng lastLatLng; // 上一次经纬度
    private long lastTimestamp = 0; // 上一次时间戳
    private boolean paused = false;
    private long currentTimestamp = 0;
    private boolean uploading = false;
    private boolean awaitingMovement = true; // 等待车辆移动
    private boolean monitoringStart = true; // 当前处于行车监测的起点阶段
    private boolean startPending = false; // 等待车辆开始起步
    private long startTime20s;  // 20秒监听开始时间
    private boolean checkingTwentySeconds = false; // 处于20秒判断阶段
    /**
     * Milliseconds inside the start window spent above highSpeedThreshold; cleared after a failed
     * window and by resetCounters.
     */
    private long highSpeedTime20s;
    private boolean reporting = false; //计算行程包括时间，行驶距离，是否进行中
    private LatLng firstLatLng;
    private LatLng currentLatLng;
    /**
     * Wall-clock time at which the open parking window began.
     */
    private long stopStartTime;
    /**
     * True while no parking window is open; the next zero-speed fix in the reporting phase opens
     * one.
     */
    private boolean parkingCheckReset = true;
    /**
     * Milliseconds gathered inside the open parking window, per speed class. They are subtracted
     * from the trip buckets if the window ends in parking and are dropped otherwise.
     */
    private long idleTime5min;
    private long zeroSpeedTime5min;
    private long lowSpeedTime5min;
    private long midSpeedTime5min;
    private long highSpeedTime5min;
    /**
     * Metres driven inside the open parking window.
     */
    private double windowDistance;
    private double pendingSpeed;
    /**
     * True while a hard event is open; the sign of savedAcceleration decides whether it closes as
     * acceleration or braking.
     */
    private boolean accelerationPending = false;
    private double savedAcceleration = 0;
    /**
     * Read once in onCreate; its id is sent as uid with each report.
     */
    private User user;
    private SpeedReceiver speedReceiver;
    private static final String TAG = "===LocationService===";

    public LocationService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The user is read only at creation, so a later change in preferences is not seen until
        // the service is created again.
        this.user = PreferencesUtils.getInstance().getUser();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // app must be set before initLocationOption and before any startDriveMonitoring call,
        // since both use app.locationClient.
        this.app = (MainApplication) getApplication();
        this.initLocationOption();
        // Every cell info change calls startDriveMonitoring, and each call replaces the previous
        // dispatcher listener.
        CellInfoMonitor.getInstance().startListening(getApplicationContext(), new CellInfoListener() {
            @Override
            public void onCellInfo(List<CellInfo> cellInfo) {
                Log.e(TAG, "onCellInfoChange: changed", null);
                startDriveMonitoring();
            }
        });
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * A new LocationChangeService object is created on every call and handed the application;
     * stopLocationChange acts on the latest one.
     */
    private void startLocationChange() {
        this.locationChanger = new LocationChangeService();
        this.locationChanger.startLocationUpdates(this.app);
    }

    /**
     * Requires a prior startLocationChange; SpeedReceiver, its only caller, is registered only
     * after that call on both upload paths.
     */
    private void stopLocationChange() {
        this.locationChanger.stopLocationUpdates();
    }

    /**
     * A new receiver for "locationAction" broadcasts is registered on each call; it unregisters
     * itself after the first speed above 5.
     */
    private void registerSpeedReceiver() {
        this.speedReceiver = new SpeedReceiver();
        IntentFilter speedFilter = new IntentFilter();
        speedFilter.addAction("locationAction");
        this.registerReceiver(this.speedReceiver, speedFilter);
    }

    private void removeLocationListener() {
        LocationDispatcher.getInstance().removeListener(this.locationListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A bare Binder with no methods, so binding gives clients a connection but no interface.
        return new Binder();
    }

    /**
     * Set when the first fix of a monitoring round exceeds 18 km/h; from then on the gate in the
     * listener is skipped.
     */
    private boolean speedWarned = false;

    /**
     * Each call resets speedWarned and starts the shared location client only if it is stopped. It
     * also removes the previous listener before adding a new one, so at most one listener from
     * this service sits in the dispatcher.
     */
    private void startDriveMonitoring() {
        speedWarned = false;
        if (!this.app.locationClient.isStarted()) this.app.startLocationClient();
        if (this.locationListener != null) removeLocationListener();
        this.locationListener = new LocationListener2() {
            @Override
            public void onLocationReceived(BDLocation location) {
                // Must run first: it sets currentTimestamp to now and, on the first fix after a
                // reset, seeds lastLatLng and lastTimestamp, so that fix has a distance of 0 and a
                // time difference near 0.
                updateLocation(location);
                BigDecimal lastSpeedBd = new BigDecimal(Double.toString(LocationService.this.lastSpeed));
                BigDecimal currentSpeedBd = new BigDecimal(Double.toString(location.getSpeed()));
                // The difference is between the wall-clock arrival times of two fixes, in ms.
                BigDecimal differentOfTimeBd = new BigDecimal(Long.toString(LocationService.this.currentTimestamp - lastTimestamp));
                // Hours to 8 places with rounding mode 4 (half-up); this value is only logged.
                BigDecimal differentOfTimeHourBd = differentOfTimeBd.divide(new BigDecimal("3600000"), 8, 4);
                double speed = currentSpeedBd.doubleValue();
                // The first fix decides. Above 18 km/h, cell monitoring stops and the listener
                // stays. At 18 km/h or less, the listener is removed; for example, a 12 km/h fix
                // is still processed below, but no further fixes arrive.
                if (speedWarned) {

                } else if (speed > 18) {
                    CellInfoMonitor.getInstance().stopListening();
                    speedWarned = true;
                } else {
                    removeLocationListener();
                }
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                Log.e("行车报告", "前一刻速度：" + lastSpeedBd + ",当前速度：" + currentSpeedBd + ",前时间戳：" + LocationService.this.lastTimestamp + ",现时间戳:" + LocationService.this.currentTimestamp + ",时间差：" + differentOfTimeBd + ",时间差(小时)：" + differentOfTimeHourBd);
                if (speed > LocationService.this.maxSpeed) {
                    LocationService.this.maxSpeed = speed;
                    Log.e("行车报告", "最高速度：" + LocationService.this.maxSpeed);
                }
                if (speed < LocationService.this.minSpeed) {
                    LocationService.this.minSpeed = speed;
                }
                // Distance in metres from the previous fix.
                double distance = DistanceUtil.getDistance(lastLatLng, latLng);
                Log.e("行车报告", "本次行驶距离：" + distance);
                // The previous-fix values are updated before the phase logic, so the early return
                // below still leaves them current.
                LocationService.this.lastLatLng = latLng;
                LocationService.this.lastTimestamp = currentTimestamp;
                LocationService.this.lastSpeed = speed;
                if (monitoringStart) {
                    if (awaitingMovement) {
                        // Below 20 km/h the service keeps waiting, and the reporting branch is
                        // skipped for this fix.
                        if (speed < 20) return;
                        awaitingMovement = false;
                        startPending = true;
                    }
                    if (startPending) {
                        // The window starts at the arrival of the first fix at or above 20 km/h;
                        // that fix's own time difference is still counted below if it exceeds 20
                        // km/h.
                        startTime20s = System.currentTimeMillis();
                        Log.e("行车报告", "20秒起始时间戳" + startTime20s);
                        startPending = false;
                        checkingTwentySeconds = true;
                    }
                    if (checkingTwentySeconds) {
                        Log.e("行车报告", "20秒判断");
                        // The window stays open while start + 20 000 ms is later than this fix.
                        // The first fix at or after 20 s closes it, and that fix's time is not
                        // added.
                        if (startTime20s + Long.valueOf(checkWindowMillis) > currentTimestamp) {
                            if (speed > highSpeedThreshold) {
                                highSpeedTime20s += differentOfTimeBd.longValue();
                                Log.e("行车报告", "没到20秒大于20公里/小时时长" + highSpeedTime20s);
                            }
                        } else {
                            Log.e("行车报告", "到了20秒开始判断算法");
                            BigDecimal highSpeedTime20sBd = new BigDecimal(Long.toString(highSpeedTime20s));
                            // Example: 17 000 ms above 20 km/h gives 0.85 > 0.8, and the trip
                            // starts; 16 000 ms gives 0.8, and the window starts again.
                            BigDecimal highSpeedTime20sProportionBd = highSpeedTime20sBd.divide(new BigDecimal(Long.toString(checkWindowMillis)), 8, 4);
                            Log.e("行车报告", "20秒20公里/小时以上：" + highSpeedTime20sBd + ",20秒20公里/小时占比：" + highSpeedTime20sProportionBd);
                            if (highSpeedTime20sProportionBd.doubleValue() > idleRatioThreshold) {
                                Log.e("行车报告", "20秒结束 进入行车报告");
                                monitoringStart = false;
                                reporting = true;
                                // The turn lists start empty, and reporting begins on this same
                                // fix in the block below.
                                speedList = new ArrayList<>();
                                positionHistory = new ArrayList<>();

                                speedValues = new ArrayList<>();
                                accelerationValues = new ArrayList<>();
                                gyroValues = new ArrayList<>();
                            } else {
                                Log.e("行车报告", "20秒结束 重新20秒判断");
                                // This returns the service to waiting for 20 km/h and sets
                                // firstFix, so the next fix re-seeds the previous point and
                                // timestamp.
                                resetTripState();
                                highSpeedTime20s = 0;
                            }
                        }
                    }
                }
                if (reporting) {
                    // km/h to m/s, for example 36 km/h to 10 m/s, and ms to s, so the acceleration
                    // comes out in m/s².
                    BigDecimal lastSpeedMSBd = lastSpeedBd.divide(new BigDecimal("3.6"), 8, 4);
                    BigDecimal currentSpeedMSBd = currentSpeedBd.divide(new BigDecimal("3.6"), 8, 4);
                    BigDecimal timeDiffOfBd = differentOfTimeBd.divide(new BigDecimal("1000"), 8, 4);
                    // This must precede detectSharpTurn, which stores the acceleration field that
                    // this call sets for the current fix.
                    calculateAcceleration(lastSpeedMSBd, currentSpeedMSBd, timeDiffOfBd);
                    detectSharpTurn(location, speed);
                    // Example: 0 goes to idle, 5 to no bucket, 35 to low, 60 to mid and 90 to
                    // high.
                    if (speed == zeroSpeed) {
                        idleTime += differentOfTimeBd.longValue();
                    } else if (speed > idleSpeedLimit && speed <= lowSpeedUpper) {
                        lowSpeedTime += differentOfTimeBd.longValue();
                    } else if (speed > lowSpeedUpper && speed <= midSpeedUpper) {
                        midSpeedTime += differentOfTimeBd.longValue();
                    } else if (speed > midSpeedUpper) {
                        highSpeedTime += differentOfTimeBd.longValue();
                    }
                    totalTime += differentOfTimeBd.longValue();
                    totalMileage += distance;
                    Log.e("行车报告", "开始行车报告：怠速时间" + idleTime + ",低速时间" + lowSpeedTime + ",中速时间" + midSpeedTime + ",高速时间" + highSpeedTime + ",路程" + totalMileage);
                    if (speed == zeroSpeed) {
                        // The first zero-speed fix while no window is open starts the 3-minute
                        // window at the current wall-clock time.
                        if (parkingCheckReset) {
                            Log.e("行车报告", "开始停车判断");
                            stopStartTime = System.currentTimeMillis();
                            parkingCheckReset = false;
                        }
                    }
                    if (!parkingCheckReset) {
                        // Inside the window, idle counts every speed of 8 km/h or less, while the
                        // zero class counts only exactly 0, so idleTime5min is never below
                        // zeroSpeedTime5min.
                        if (stopStartTime + parkingWindowMillis > currentTimestamp) {
                            if (speed <= idleSpeedLimit) {
                                idleTime5min += differentOfTimeBd.longValue();
                                Log.e("行车报告", "5分钟内怠速时间：" + idleTime5min);
                            }
                            if (speed == zeroSpeed) {
                                zeroSpeedTime5min += differentOfTimeBd.longValue();
                            }
                            if (speed > idleSpeedLimit && speed <= lowSpeedUpper) {
                                lowSpeedTime5min += differentOfTimeBd.longValue();
                            }
                            if (speed > lowSpeedUpper && speed <= midSpeedUpper) {
                                midSpeedTime5min += differentOfTimeBd.longValue();
                            }
                            if (speed > midSpeedUpper) {
                                highSpeedTime5min += differentOfTimeBd.longValue();
                            }
                            windowDistance += distance;
                            Log.e("行车报告", "没到5分钟怠速时间：" + idleTime5min + ",没到5分钟路程：" + windowDistance);
                        } else {
                            // Example: 150 000 ms idle out of 180 000 gives 0.833, which is
                            // parking; 144 000 ms gives 0.8, which is not.
                            BigDecimal idleTimeProportionBd = new BigDecimal(Long.toString(idleTime5min))
                                    .divide(new BigDecimal(Long.toString(parkingWindowMillis)), 8, 4);
                            Log.e("行车报告", "停车前怠速时间:" + idleTime5min + "停车前走的总路程" + windowDistance + "总路程：" + totalMileage + "停车前LITE:" + idleTimeProportionBd);
                            if (idleTimeProportionBd.doubleValue() > idleRatioThreshold) {
                                Log.e("行车报告", "停车了");
                                // Phase flags reset first; the trip totals are kept because the
                                // upload below still needs them.
                                resetTripState();
                                Log.e("行车报告", "最终：时间：" + totalTime + ",路程：" + totalMileage);
                                Log.e("行车报告", "最终：5分钟路程：" + windowDistance + ",路程：" + totalMileage);
                                // The window's distance, a full 180 000 ms, and the window's
                                // bucket times are removed. idleTime loses only the zero-speed
                                // time, since it counts only exactly 0.
                                totalMileage -= windowDistance;
                                totalTime -= 3 * 60 * 1000;
                                idleTime -= zeroSpeedTime5min;
                                lowSpeedTime -= lowSpeedTime5min;
                                midSpeedTime -= midSpeedTime5min;
                                highSpeedTime -= highSpeedTime5min;
                                Log.e("行车报告", "最终：时间：" + totalTime + ",路程：" + totalMileage);
                                windowDistance = 0;
                                idleTime5min = 0;
                                lowSpeedTime5min = 0;
                                midSpeedTime5min = 0;
                                highSpeedTime5min = 0;
                                zeroSpeedTime5min = 0;
                                Log.e("行车报告", "上传");
                                uploadDrivingReport();
                            } else {
                                // Not parked: the window's data is dropped from the window
                                // counters only, the trip totals keep it, and the next zero-speed
                                // fix opens a new window.
                                windowDistance = 0;
                                idleTime5min = 0;
                                lowSpeedTime5min = 0;
                                midSpeedTime5min = 0;
                                highSpeedTime5min = 0;
                                zeroSpeedTime5min = 0;
                                parkingCheckReset = true;
                            }
                        }
                    }
                }
            }
        };
        LocationDispatcher.getInstance().addListener(this.locationListener);
    }

    /**
     * Latest acceleration in m/s², written by calculateAcceleration and read by detectSharpTurn
     * for the same fix.
     */
    private double acceleration = 0;
    private boolean isFirstPoint = true;//是否为第一次记录坐标点

    /**
     * positionHistory, speedValues and accelerationValues grow and shrink together as one window
     * of up to 6 entries; gyroValues is filled by the sensor callback at its own pace.
     */
    ArrayList<Double> speedList = new ArrayList<>();
    ArrayList<LatLng> positionHistory = new ArrayList<>();
    ArrayList<Double> speedValues = new ArrayList<>();
    ArrayList<Double> accelerationValues = new ArrayList<>();
    ArrayList<Double> gyroValues = new ArrayList<>();
    /**
     * The registered gyroscope listener, or null when none is registered; this keeps registration
     * to one at a time.
     */
    private SensorEventListener gyroListener;

    /**
     * Keeps a sliding window of up to 6 points at least 2 m apart, with the speed and acceleration
     * at each. Once the window is full, each new point triggers a turn check. The gyroscope is
     * registered on the first kept move and runs until stopGyroListener.
     */
    private void detectSharpTurn(final BDLocation predictedLocation, final double spe) {
        //注册陀螺仪并接收事件
        SensorManager sm = ((SensorManager) getSystemService(Context.SENSOR_SERVICE));
        Sensor gyroscopeSensor = sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // A listener object is built on every call, but only the first is registered while none is
        // active; the others are discarded.
        SensorEventListener sensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                double x = event.values[0];
                double y = event.values[1];
                double z = event.values[2];
                // Sum of the absolute rotation rates on the three axes, so turning in any
                // direction raises it.
                double xyz = Math.abs(x) + Math.abs(y) + Math.abs(z);
                Log.e("陀螺仪", "x+y+z:" + xyz);
                gyroValues.add(xyz);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        // The lists start empty again when a trip starts and after a report is sent; the next fix
        // then begins them.
        if (isFirstPoint || positionHistory.isEmpty()) {
            // When seeding, the previous point equals the current one in this call, so the
            // distance is 0 and nothing more is added for this fix.
            firstLatLng = new LatLng(predictedLocation.getLatitude(), predictedLocation.getLongitude());
            Log.e("急转弯", "第一次记录经纬度：" + predictedLocation.getLatitude() + "," + predictedLocation.getLongitude());
            positionHistory.add(firstLatLng);
            speedValues.add(spe);
            accelerationValues.add(acceleration);
            isFirstPoint = false;
        }
        currentLatLng = new LatLng(predictedLocation.getLatitude(), predictedLocation.getLongitude());
        Log.e("急转弯", "当前速度：" + spe);
        // lastLatLng already holds this fix, so the distance is taken from the last point kept.
        LatLng previousLatLng = positionHistory.get(positionHistory.size() - 1);
        Log.e("急转弯", "行动距离：" + previousLatLng.latitude + "," + previousLatLng.longitude + "," + currentLatLng.latitude + "," + currentLatLng.longitude + ",最终距离：" + DistanceUtil.getDistance(previousLatLng, currentLatLng));
        // Fixes less than 2 m from the last point kept are skipped, so jitter at a standstill adds
        // no corners.
        if (DistanceUtil.getDistance(previousLatLng, currentLatLng) > minMoveDistance) {//两点间距大于2米开始进行急转计算规则
            // 保留最近6个点的位置、速度、加速度，满6个点时判断是否急转弯
            if (positionHistory.size() == 6) {
                // The oldest entry is dropped before adding, so the lists never exceed 6;
                // gyroValues loses only one of its many readings.
                positionHistory.remove(0);
                speedValues.remove(0);
                accelerationValues.remove(0);
                if (!gyroValues.isEmpty()) gyroValues.remove(0);
            }
            if (gyroListener == null) {
                gyroListener = sensorEventListener;
                // Fastest sampling; many readings can arrive between two kept points.
                sm.registerListener(gyroListener, gyroscopeSensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
            positionHistory.add(currentLatLng);
            speedValues.add(spe);
            accelerationValues.add(acceleration);
            if (positionHistory.size() == 6) {
                double result = 0;
                // The four corner angles are averaged, so four corners of 40 degrees give 40.
                for (int i = 2; i < positionHistory.size(); i++) {
                    LatLng point0 = positionHistory.get(i - 2);
                    LatLng xy0 = positionHistory.get(i - 1);
                    LatLng point3 = positionHistory.get(i);
                    // Points are projected to plane coordinates because calculateAngle works on
                    // plane vectors.
                    result += calculateAngle(toMercator(point0), toMercator(xy0), toMercator(point3));
                }
                // Angles are signed, so +40, +40, -40 and -40 average to 0 and an S-bend does not
                // count.
                result = Math.abs(result / 4);
                double speed = 0;
                double acceleration = 0;
                double gyro = 0;
                // Peak speed over the window, starting from 0.
                for (int i = 0; i < speedValues.size(); i++) {
                    if (speed < Double.valueOf(speedValues.get(i))) {
                        speed = Double.valueOf(speedValues.get(i));
                    }
                }
                // Absolute values, so hard braking counts as much as hard acceleration.
                for (int i = 0; i < accelerationValues.size(); i++) {
                    if (acceleration < Math.abs(Double.valueOf(accelerationValues.get(i)))) {
                        acceleration = Math.abs(Double.valueOf(accelerationValues.get(i)));
                    }
                }
                for (int i = 0; i < gyroValues.size(); i++) {

                    if (gyro < gyroValues.get(i)) {
                        gyro = gyroValues.get(i);

                    }
                }
                Log.e("陀螺仪", "最大值：" + gyro);
                // Clearing means the next check's gyroscope peak covers only readings taken after
                // this one.
                gyroValues.clear();
                // Example: an angle of 30, a peak speed of 25, an acceleration of 1.0 and a
                // gyroscope peak of 3.0 count as one turn through the gyroscope term.
                if ((result > sharpTurnAngle) && (speed > sharpTurnSpeedLimit || acceleration > sharpTurnGyroLimit || gyro > sharpTurnGyroLimit2)) {
                    sharpTurnCount++;
                }
            }

        }
    }

    /**
     * Adds this trip's mileage and time to the totals kept in preferences; a stored empty string
     * is taken as no earlier total.
     */
    private void saveTripTotals() {
        String totalDistance = PreferencesUtils.getInstance().getStringValue("totalDistance");
        String totalTime = PreferencesUtils.getInstance().getStringValue("totalTime");
        double setDistance = "".equals(totalDistance) ? this.totalMileage : Double.parseDouble(totalDistance) + this.totalMileage;
        PreferencesUtils.getInstance().setTotalDistance(Double.toString(setDistance));
        long setTime = "".equals(totalTime) ? this.totalTime : Long.parseLong(totalTime) + this.totalTime;
        PreferencesUtils.getInstance().setTotalTime(Long.toString(setTime));
        Log.e("行车报告", "存储的总时间总路程：" + setTime + "," + setDistance);
    }

    /**
     * Returns all phase flags to waiting for movement and sets firstFix and isFirstPoint so the
     * next fix re-seeds its references. Counters and totals are left untouched.
     */
    private void resetTripState() {
        monitoringStart = true;
        awaitingMovement = true;
        parkingCheckReset = true;
        startPending = false;
        checkingTwentySeconds = false;
        reporting = false;
        firstFix = true;
        isFirstPoint = true;
        stopGyroListener();
    }

    /**
     * Does nothing when no listener is registered, so resetTripState and onDestroy may both call
     * it.
     */
    private void stopGyroListener() {
        if (gyroListener != null) {
            ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(gyroListener);
            gyroListener = null;
        }
    }

    /**
     * Trip totals: times in ms, mileage in metres and speeds in km/h.
     */
    private double maxSpeed;
    private double minSpeed;
    private long midSpeedTime;
    private long lowSpeedTime;
    private long idleTime;
    private long highSpeedTime;
    private double totalMileage;
    private long totalTime;
    private int sharpTurnCount;
    private int suddenBrakingCount;
    private int rapidSpeedUpCount;

    /**
     * Posts the trip totals as form parameters. On either response, the service hands off to
     * LocationChangeService and SpeedReceiver to wait for the next movement.
     */
    private void uploadDrivingReport() {
        long reportTime = System.currentTimeMillis();
        Log.e("行车报告", "uid:" + this.user.getId() + ",report_date" + reportTime + ",total_mileage" + this.totalMileage + ",total_time" + this.totalTime + ",low_speed" + this.minSpeed + ",high_speed" + this.maxSpeed + ",sharp_turn_count" + sharpTurnCount + ",sudden_braking_count" + suddenBrakingCount + ",repidly_speed_up_count" + rapidSpeedUpCount + ",idle_speed_time" + idleTime + ",low_speed_time" + lowSpeedTime + ",mid_speed_time" + midSpeedTime + ",high_speed_time" + highSpeedTime);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", user.getId() + "");
        paramsMap.put("report_date", reportTime + "");
        // Mileage is truncated to whole metres; 1234.9 is sent as 1234.
        paramsMap.put("total_mileage", (int) totalMileage + "");
        paramsMap.put("total_time", totalTime + "");
        BigDecimal bigDecimal = new BigDecimal(Double.toString(minSpeed));
        // km/h to m/s to 2 places, half-up, then truncated; 100 km/h gives 27.78 and is sent as
        // 27.
        BigDecimal mPerSBigDecimal = bigDecimal.divide(new BigDecimal("3.6"), 2, 4);
        int lowSpeed = mPerSBigDecimal.intValue();
        bigDecimal = new BigDecimal(Double.toString(maxSpeed));
        mPerSBigDecimal = bigDecimal.divide(new BigDecimal("3.6"), 2, 4);
        int highSpeed = mPerSBigDecimal.intValue();
        paramsMap.put("low_speed", lowSpeed + "");
        paramsMap.put("high_speed", highSpeed + "");
        paramsMap.put("sharp_turn_count", sharpTurnCount + "");
        paramsMap.put("sudden_braking_count", suddenBrakingCount + "");
        paramsMap.put("repidly_speed_up_count", rapidSpeedUpCount + "");
        paramsMap.put("idle_speed_time", idleTime + "");
        paramsMap.put("low_speed_time", lowSpeedTime + "");
        paramsMap.put("mid_speed_time", midSpeedTime + "");
        paramsMap.put("high_speed_time", highSpeedTime + "");
        RequestManager.getInstance().request(0, "http://203.0.113.10:9090/drive/app/upDrivingReport", paramsMap, new RequestCallback() {
            @Override
            protected void onSuccess(Object response) {
                handleResponse((String) response);
            }

            protected void handleResponse(String response) {
                Log.e("行车报告", "上传成功:" + response);
                // Counters are cleared only on success.
                resetCounters();
                removeLocationListener();
                startLocationChange();
                registerSpeedReceiver();
            }

            @Override
            protected void onError(Exception e) {
                // Counters are not cleared here, so the next report adds the next trip onto these
                // totals.
                removeLocationListener();
                startLocationChange();
                registerSpeedReceiver();
            }
        });
    }

    /**
     * Time is taken from the wall clock at arrival, not from the fix itself.
     */
    private void updateLocation(BDLocation location) {
        if (firstFix) {
            // 初始化上一次经纬度
            lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            lastTimestamp = System.currentTimeMillis();
            // 首次定位后取消标记
            firstFix = false;
        }
        if (location == null) {
            System.out.print("location有误");
        } else {
            currentTimestamp = System.currentTimeMillis();

        }
    }

    private void initLocationOption() {
        LocationClientOption locationOption = new LocationClientOption();

        //设置定位模式：高精度
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //设置返回经纬度坐标类型：bd09ll，百度经纬度坐标
        locationOption.setCoorType("bd09ll");

        //需要地址信息
        locationOption.setIsNeedAddress(true);

        //使用gps
        locationOption.setOpenGps(true);

        //gps有效时按照1S/1次频率输出GPS结果
        locationOption.setLocationNotify(true);

        //需要位置语义化描述
        locationOption.setIsNeedLocationDescribe(true);

        //需要周边POI信息
        locationOption.setIsNeedLocationPoiList(true);

        //stop的时候杀死定位进程
        locationOption.setIgnoreKillProcess(false);

        //收集Crash信息
        locationOption.SetIgnoreCacheException(false);

        //不允许模拟GPS
        locationOption.setEnableSimulateGps(false);

        //开启自动回调定位模式
        locationOption.setOpenAutoNotifyMode();
        // The options go to the application's shared client, which startDriveMonitoring starts
        // later if it is stopped.
        this.app.locationClient.setLocOption(locationOption);
    }

    /**
     * Clears the report totals, the event counters and the turn windows. Phase flags and the
     * parking-window times other than distance are left to resetTripState and the parking logic.
     */
    private void resetCounters() {
        this.suddenBrakingCount = 0;
        this.rapidSpeedUpCount = 0;
        this.sharpTurnCount = 0;
        this.maxSpeed = 0;
        this.minSpeed = 0;
        this.midSpeedTime = 0;
        this.lowSpeedTime = 0;
        this.idleTime = 0;
        this.highSpeedTime = 0;
        this.totalMileage = 0;
        this.totalTime = 0;
        this.windowDistance = 0;
        this.highSpeedTime20s = 0;
        this.savedAcceleration = 0;
        this.positionHistory = new ArrayList<>();
        this.speedValues = new ArrayList<>();
        this.accelerationValues = new ArrayList<>();
        this.gyroValues = new ArrayList<>();
    }

    /**
     * Computes (end - start) / duration with 8 places, half-up. The duration must be nonzero,
     * because BigDecimal.divide throws ArithmeticException on a zero divisor.
     */
    private void calculateAcceleration(BigDecimal startSpeed, BigDecimal endSpeed, BigDecimal duration) {
        BigDecimal differentOfSpeedBd = endSpeed.subtract(startSpeed);
        BigDecimal accelerationBd = differentOfSpeedBd.divide(duration, 8, 4);
        acceleration = accelerationBd.doubleValue();
        if (accelerationPending) {
            // The event closes when the value returns strictly inside ±3. Example: +4, then +3.5
            // (same sign, nothing counted), then +1 adds one rapid speed-up.
            if (acceleration < accelerationUpperLimit && acceleration > accelerationLowerLimit) {
                accelerationPending = false;
                if (savedAcceleration > 0) {
                    rapidSpeedUpCount++;
                    Log.e("行车报告", "保存的加速度:" + savedAcceleration);
                    Log.e("行车报告", "急加速增加:" + rapidSpeedUpCount);
                } else {
                    Log.e("行车报告", "保存的加速度:" + savedAcceleration);
                    Log.e("行车报告", "急减速增加:" + suddenBrakingCount);
                    ++suddenBrakingCount;
                }
            } else if (acceleration > 0) {
                if (!(savedAcceleration > 0)) {
                    ++suddenBrakingCount;
                    savedAcceleration = acceleration;
                    Log.e("行车报告", "保存的加速度:" + savedAcceleration);
                    Log.e("行车报告", "急减速增加:" + suddenBrakingCount);
                }
            } else if (savedAcceleration > 0) {
                ++rapidSpeedUpCount;
                savedAcceleration = acceleration;
                Log.e("行车报告", "保存的加速度:" + savedAcceleration);
                Log.e("行车报告", "急加速增加:" + rapidSpeedUpCount);
            }
        } else {
            // The bounds are strict, so exactly ±3.0 opens no event.
            if (acceleration > accelerationUpperLimit || acceleration < accelerationLowerLimit) {
                savedAcceleration = acceleration;
                Log.e("行车报告", "保存的加速度:" + savedAcceleration);
                accelerationPending = true;
            }
        }
    }

    //P1P2为第一条线段，P2P3是第二条线段
    private double calculateAngle(Point p1, Point p2, Point p3) {
        double x1 = p2.x - p1.x;
        double y1 = p2.y - p1.y;
        double x2 = p3.x - p2.x;
        double y2 = p3.y - p2.y;
        double I1 = Math.sqrt(x1 * x1 + y1 * y1);
        double I2 = Math.sqrt(x2 * x2 + y2 * y2);
        double p1p2_p2p3 = x1 * x2 + y1 * y2;
        double DegreeAngle = 0;
        // Parallel vectors in the same direction give an exact ratio of 1 and therefore 0 degrees.
        if ((p1p2_p2p3 / (I1 * I2)) - 1 == 0) {
            DegreeAngle = 0;
        } else if ((y1 / x1) > (y2 / x2)) {
            DegreeAngle = -Math.acos((p1p2_p2p3) / (I1 * I2));
        } else if ((y1 / x1) < (y2 / x2)) {
            DegreeAngle = Math.acos((p1p2_p2p3) / (I1 * I2));
        } else {
            DegreeAngle = Math.acos((p1p2_p2p3) / (I1 * I2));
        }
        // Example: (0,0), (10,0), (20,10) gives a ratio of 0.7071, slope 0 is less than 1, so the
        // result is +45.
        return 180 * DegreeAngle / Math.PI; //转换成360°制的角度
    }

    //经纬度转换为米勒(Miller)投影平面坐标
    private Point toMercator(LatLng L1) {
        double halfHeight = 4.009534279004721E07 / 2.0;
        double lon = L1.longitude * Math.PI / 180.0;
        // Miller latitude: 1.25 · ln(tan(π/4 + 0.4·φ)).
        double lat = Math.log(Math.tan(L1.latitude * Math.PI / 180.0 * 0.4 + Math.PI / 4)) * 1.25;
        // Longitude 0 maps to x equal to half the constant and latitude 0 to y equal to halfHeight
        // / 2; y falls as latitude rises.
        return new Point((int) (4.009534279004721E07 / (2 * Math.PI) * lon + 4.009534279004721E07 / 2.0),
                (int) (halfHeight / 2.0 - halfHeight / (2.3 * 2.0) * lat));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cell monitor and the gyroscope listener are stopped here. Location listeners and
        // receivers are removed on their own paths.
        CellInfoMonitor.getInstance().stopListening();
        stopGyroListener();
    }

    /**
     * Waits for a speed broadcast after an upload to restart drive monitoring.
     */
    private class SpeedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a "speed" extra reads as -1 and is ignored.
            float speed = intent.getFloatExtra("speed", -1);
            Log.e(TAG, "onReceive: " + speed + " thread " + " " + Thread.currentThread().getName(), null);
            // Monitoring restarts before the location changer stops, and the receiver removes
            // itself, so one broadcast above 5 triggers only one restart.
            if (speed > 5) {
                startDriveMonitoring();
                stopLocationChange();
                unregisterReceiver(this);
            }
        }
    }
}
