/*
 * Robolectric tests of LocationService, the background service that follows the phone's position,
 * cuts it into trips and uploads a report of each trip to the server. Each test starts the service
 * through ServiceStarter. drive() then feeds it one location fix per second of Robolectric's
 * clock, plus a still gyroscope reading whenever a gyroscope is registered. The reports the server
 * received are read back as JSON and checked for mileage in metres, time in milliseconds, speed
 * and event counts. tearDown destroys the service and, through Jobs.endProcess, drops per-process
 * static state so the next test starts like a new process.
 */
package com.welriria.aiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.welriria.aiandroid.activity.MapActivity;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.protectProcess.LocationService;
import com.welriria.aiandroid.protectProcess.ServiceStarter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** The service reads the clock itself, so its package runs on Robolectric's clock: a drive of minutes takes no real time. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.welriria.aiandroid.protectProcess")
public class DrivingReportServiceTest {
    /**
     * Metres along a meridian per degree of latitude, about 111195, taken from the mean Earth
     * radius of 6371008.8 m. drive() uses it to turn a speed into a latitude step.
     */
    private static final double METRES_PER_DEGREE = 6371008.8 * Math.PI / 180;
    private StandInServer server;
    private User user;
    private ServiceController<LocationService> service;
    /**
     * Carries over between drive() calls, so consecutive drives form one continuous northward
     * path.
     */
    private double latitude = 39.9;
    /**
     * Created for every test but registered with the SensorManager only by startService(). That
     * difference is what the no-gyroscope test depends on.
     */
    private final Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        user = Jobs.signIn(server, "13800000003");
        // Listeners left in LocationDispatcher by earlier tests would otherwise also receive this
        // test's fixes.
        Jobs.forgetLocationListeners();
    }

    @After
    public void tearDown() throws Exception {
        // service is still null when a test fails before starting it.
        if (service != null) service.destroy();
        server.stop();
        Jobs.endProcess();
    }

    private SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** The phone has a gyroscope; the service reads it to tell sharp turns. */
    private void startService() {
        shadowOf(sensors()).addSensor(gyroscope);
        startServiceWithoutGyroscope();
    }

    private void startServiceWithoutGyroscope() {
        // ServiceStarter only asks the system to start the service, and Robolectric records that
        // intent instead of running it. The test therefore builds the service from the recorded
        // intent itself and runs onCreate and onStartCommand with flags 0 and start id 1.
        ServiceStarter.startLocationService(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        Jobs.idle();
    }

    /** One fix a second for that many seconds, heading north at that speed; a gyroscope reads still. */
    private void drive(double kmh, int seconds) {
        for (int i = 0; i < seconds; i++) {
            // At 60 km/h this is 16.67 m/s, about 0.00015 degree per one-second fix. At 0 km/h the
            // position stays where it is.
            latitude += kmh / 3.6 / METRES_PER_DEGREE;
            LocationClient.deliver(new BDLocation(latitude, 116.4, (float) kmh));
            if (sensors().getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {
                // An all-zero reading means no rotation, so it should never count as a sharp turn.
                shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[3]).build());
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    @Test
    public void aTripEndedByParkingIsReported() throws Exception {
        startService();
        // 80 s at 16.67 m/s covers about 1333 m. The expected 999–1001 m and 61000 ms match only
        // about 60 s of that speed, so the earlier seconds of the drive are not in the trip.
        drive(60, 80);
        // 181 s standing still ends the trip. The 60 s stop in the crawling test does not.
        drive(0, 181);
        Jobs.await(() -> !server.drivingReports().isEmpty());

        ObjectNode report = server.drivingReports().get(0);
        assertEquals(String.valueOf(user.getId()), report.get("user_id").asText());
        double mileage = report.get("total_mileage").asDouble();
        assertTrue("mileage " + mileage, mileage >= 999 && mileage <= 1001);
        assertEquals(61000, report.get("total_time").asLong());
        // high_speed is 16.67 m/s read as an int. The single drop from 60 km/h to 0 within one
        // second gives exactly one sudden braking.
        assertEquals(16, report.get("high_speed").asInt());
        assertEquals(1, report.get("sudden_braking_count").asInt());
        assertEquals(0, report.get("sharp_turn_count").asInt());
    }

    @Test
    public void aTripStillEndsInAReportWhenTheMapIsOpenedOnTheWay() throws Exception {
        startService();
        drive(60, 40);
        Robolectric.buildActivity(MapActivity.class).setup(); // the home screen's map card tapped
        drive(60, 40);
        drive(0, 181);
        // The condition is size() == 1 rather than non-empty, because a second report would mean
        // the trip was split or sent twice.
        Jobs.await(() -> server.drivingReports().size() == 1);
    }

    private double mileage(int report) {
        return server.drivingReports().get(report).get("total_mileage").asDouble();
    }

    @Test
    public void crawlingAndShortStopsNeitherStartNorEndATrip() throws Exception {
        startService();
        // Forty seconds alternating 25 and 15 km/h, that is 6.94 and 4.17 m/s. If this crawl were
        // counted as driving it would add about 222 m.
        for (int i = 0; i < 20; i++) {
            drive(25, 1);
            drive(15, 1);
        }
        drive(60, 80);
        drive(0, 60);
        drive(60, 150);
        drive(0, 181);
        Jobs.await(() -> !server.drivingReports().isEmpty());
        // 3500 m is 210 s at 16.67 m/s. The bounds hold only if the crawl adds nothing and the 60
        // s stop does not split the two drives into separate reports.
        assertTrue("mileage " + mileage(0), mileage(0) > 3400 && mileage(0) < 3502);
    }

    @Test
    public void drivingOffAfterParkingRecordsTheNextTrip() throws Exception {
        startService();
        drive(60, 80);
        drive(0, 181);
        Jobs.await(() -> server.drivingReports().size() == 1);

        drive(60, 80);
        drive(0, 181);
        Jobs.await(() -> server.drivingReports().size() == 2);
        // The second trip is reported on its own, near 1000 m, rather than as the sum of both
        // drives.
        assertTrue("mileage " + mileage(1), mileage(1) > 980 && mileage(1) < 1001);
    }

    @Test
    public void aSlowFixWaitsForTheNextCellChange() throws Exception {
        startService();
        // A single fix at 10 km/h comes before the real drive. With it present, no report is
        // expected until the cell information changes.
        drive(10, 1);
        drive(60, 80);
        drive(0, 181);
        // Uploads run on another thread, so a real second passes before the test checks that
        // nothing was reported.
        Thread.sleep(1000);
        assertTrue(server.drivingReports().isEmpty());

        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Changing the phone's cell info, here to an empty list, is what lets the following drive
        // end in a report.
        shadowOf(phone).setAllCellInfo(new ArrayList<CellInfo>());
        drive(60, 80);
        drive(0, 181);
        Jobs.await(() -> !server.drivingReports().isEmpty());
        // Only the second drive's roughly 1000 m appears in the report; the first drive's distance
        // is not added to it.
        assertTrue("mileage " + mileage(0), mileage(0) > 980 && mileage(0) < 1001);
    }

    @Test
    public void aPhoneWithoutAGyroscopeStillReportsItsTrip() throws Exception {
        // No gyroscope is registered, so drive() sends no sensor events at all.
        startServiceWithoutGyroscope();
        drive(60, 80);
        drive(0, 181);
        Jobs.await(() -> !server.drivingReports().isEmpty());
    }

    @Test
    public void aCellChangeBeforeTheTripStillGivesOneReportOfIt() throws Exception {
        startService();
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setAllCellInfo(new ArrayList<CellInfo>());
        drive(60, 80);
        drive(0, 181);
        Jobs.await(() -> !server.drivingReports().isEmpty());
        // The cell change comes before any driving. The asserted 61000 ms equals the plain parking
        // test's, so the change neither cuts nor lengthens the trip.
        assertEquals(61000, server.drivingReports().get(0).get("total_time").asLong());
    }
}
