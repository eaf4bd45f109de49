/*
 * These tests run the text-sync feature end to end under Robolectric. startServer drives main's
 * menu, prompts and permission dialog until its server listens on a loopback address, which the
 * shadowed Wi-Fi reports as the device's own. connected then makes the same activity join that
 * server as a client. The socket threads run for real while the main looper runs on a faked clock,
 * so until alternates between advancing that clock and sleeping while it polls a condition. The
 * shared state lives in main's static fields, and closeSockets closes every socket after each test
 * so no connection outlives it.
 */
package de.fensavio.musicbook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;

/** Text sync: main hosts the server (clsserver) and a client (clsclient) that meet over loopback. */
public class NetSyncTest extends AppTest {
    /**
     * This is the hotspot name the shadow Wi-Fi manager hands out. Client tests enter it, and the
     * server labels are expected to show it.
     */
    static final String SSID = ShadowHotspotWifiManager.SSID;

    /** A second client a test made. */
    private clsclient extra;

    /** Closes every socket and stream of this test (the wrappers themselves, so no event is raised). */
    @After
    public void closeSockets() {
        // This is null when the test never started a server, for example
        // theWifiNetworkIsFoundBySsid.
        clsserver s = main._server;
        if (s != null && s._server != null)
            s._server.Close();
        // Each client socket pairs with the stream at the same index, so one counter walks both
        // lists. IsInitialized skips a server whose list was never set up.
        if (s != null && s._clientsockets != null && s._clientsockets.IsInitialized())
            for (int i = 0; i < s._clientsockets.getSize(); i++) {
                ((anywheresoftware.b4a.randomaccessfile.AsyncStreams) s._clientstreams.Get(i)).Close();
                ((anywheresoftware.b4a.objects.SocketWrapper) s._clientsockets.Get(i)).Close();
            }
        // extra is set only by aClientThatLeavesDisappearsFromTheListAndOnlyItsName and stays null
        // in every other test.
        for (clsclient c : new clsclient[] {main._client, extra})
            if (c != null && c._socket1 != null) {
                // A client whose stream was never made, such as one whose connect failed, still
                // has its socket closed.
                if (c._astream1 != null)
                    c._astream1.Close();
                c._socket1.Close();
            }
    }

    /**
     * Tests read getWifiApState from this service to see whether the hotspot is on.
     */
    static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** The device is on the hotspot's network and Android gives it an address on this machine. */
    static void onHotspotNetwork(String address) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(address));
        // The app takes this address as its own. The first server test expects it in lblipanzeige
        // and in the status text.
        shadowOf(wifi()).setConnectionInfo(info);
        // The hotspot's network is added, in quotes and marked CURRENT, to the configured
        // networks.
        wifi().addNetwork(network(SSID, WifiConfiguration.Status.CURRENT));
    }

    static WifiConfiguration network(String ssid, int status) {
        WifiConfiguration c = new WifiConfiguration();
        // Android keeps a plain-text SSID wrapped in double quotes, so Home is stored as "Home"
        // with the quote characters included.
        c.SSID = "\"" + ssid + "\"";
        c.status = status;
        return c;
    }

    /**
     * until polls this condition. It may throw so that lambdas can call app methods that declare
     * exceptions.
     */
    interface Done {
        boolean now() throws Exception;
    }

    /** Runs the app (its timers too) until done, for about 10 s of wall time at most. */
    static void until(Done done) throws Exception {
        // the app's clock runs at most twice as fast as the real one, so its socket threads keep up
        for (int i = 0; i < 1000 && !done.now(); i++) {
            // Each round advances the faked clock by 20 ms, which fires due timers and posted
            // socket events.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // After 1000 rounds, about 20 s of app time, an unmet condition fails here as a plain
        // assertion.
        assertTrue(done.now());
    }

    /** The user allows location when the app asks for it. */
    static void allowLocation(main m) {
        // Idling first lets the app reach its permission request before the request is read.
        idle();
        String[] asked = shadowOf(m).getLastRequestedPermission().requestedPermissions;
        // Granting in the shadow application makes later checkSelfPermission calls pass, including
        // the one ShadowHotspotWifiManager makes before starting the hotspot.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // This delivers the result as Android would, with request code 1 and 0 meaning
        // PERMISSION_GRANTED.
        m.onRequestPermissionsResult(1, asked, new int[] {0});
    }

    static main startServer() throws Exception {
        main m = startMain();
        // The network is set up before the server starts, so the server finds its address.
        onHotspotNetwork("127.0.0.2");
        main._mnutextserver_click();
        m._cmdserverstart.getObject().performClick();
        // These answer the two lines the start button asks for, in that order.
        enterLine(m, "Band");
        enterLine(m, "secret12");
        // The hotspot start needs the location permission, so the test must allow it before
        // waiting.
        allowLocation(m);
        until(() -> main._server._isserverstarted());
        return m;
    }

    /** Menu, connect button, the server's network and address. */
    static void connect(main m, String address) throws Exception {
        // This opens the client tab and presses connect, then enters the network name and the
        // address in that order.
        main._mnutextclient_click();
        m._btnconnect.getObject().performClick();
        enterLine(m, SSID);
        enterLine(m, address);
    }

    static void connected(main m, String name) throws Exception {
        // The name is set before connecting, and the server is expected to list it.
        main._devicename = name;
        connect(m, "127.0.0.2");
        // The test waits for both sides: the client reports a connection, and the server has added
        // the name to selecteditems.
        until(() -> main._client._isconnected() && main._selecteditems.IndexOf(name) >= 0);
    }

    @Test
    public void theServerAsksForLocationSwitchesTheHotspotOnAndListens() throws Exception {
        main m = startServer();
        // The shadow refuses to start the hotspot without this permission.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(m).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(WifiManager.WIFI_AP_STATE_ENABLED, wifi().getWifiApState());
        assertEquals("127.0.0.2", m._lblipanzeige.getText());
        assertEquals("Server started, IP address: 127.0.0.2", m._lblstatus.getText());
        // The server label joins the SSID and the address with a comma and a space.
        assertEquals(SSID + ", 127.0.0.2", m._lblconnserver.getText());
        assertTrue(m._cmdserverstop.getEnabled());
        assertFalse(m._cmdserverstart.getEnabled());
    }

    @Test
    public void aClientConnectsWithItsDeviceNameAndIsListed() throws Exception {
        main m = startServer();
        connected(m, "Tablet");
        assertEquals("Connected to " + SSID, m._lblconnclient.getText());
        assertTrue(m._btndisconnect.getEnabled());
        main._mnuconnectedusers_click();
        assertEquals(1, m._lvusers.getSize());
        assertEquals("Tablet", m._lvusers.GetItem(0));
        android.widget.ListView lv = m._lvusers.getObject();
        int name = ((android.widget.TextView) lv.getAdapter().getView(0, null, lv)).getCurrentTextColor();
        // contrast, from AppTest, compares the row's text colour with the list background. A ratio
        // of at least 3 is required.
        assertTrue(contrast(name, ((android.graphics.drawable.ColorDrawable) lv.getBackground()).getColor()) >= 3);
    }

    /** Three titles on the display, the first one shown. */
    static void threeTitles() throws Exception {
        // PK equals Nr for each title, and positioniere_text("1") shows the title with PK 1.
        main._database.ExecNonQuery("INSERT INTO sortedtexts (PK, Nr, Titel) VALUES (1, 1, 'One'), (2, 2, 'Two'), (3, 3, 'Three')");
        main._positioniere_text("1");
    }

    @Test
    public void pagingOnTheServerMovesTheClientsDisplay() throws Exception {
        main m = startServer();
        connected(m, "Tablet");
        threeTitles();
        // this main is server and client: it pages to 2, and the client's command pages on to 3
        main._mnunexttitle_click();
        // One menu step ends at PK 3 rather than 2, because the command sent to the client pages
        // once more.
        until(() -> main._currentpk == 3);
    }

    @Test
    public void aTitleAndPagingSentInARowBothActOnTheClientsDisplay() throws Exception {
        main m = startServer();
        connected(m, "Tablet");
        threeTitles();
        // N with 2 selects title 2 and V pages forward. Both are sent back to back, yet both must
        // act, so the display ends on PK 3.
        main._sendtoclients("N", "2");
        main._sendtoclients("V", "");
        until(() -> main._currentpk == 3);
        // The client stays on the first tab after the title command.
        assertEquals(0, m._tabhost1.getCurrentTab());
    }

    @Test
    public void pagingIsIgnoredUnlessDisplayMode1ButTitlesAlwaysAct() throws Exception {
        main m = startServer();
        connected(m, "Tablet");
        threeTitles();
        // Display mode 0 makes the client ignore V and B, while N still selects a title.
        main._displaymode = 0;
        main._sendtoclients("N", "2");
        main._sendtoclients("V", "");
        main._sendtoclients("B", "");
        // The test waits on the status label because the title command shows the title's name
        // there.
        until(() -> "Two".equals(m._lblstatus.getText()));
        // PK 2 shows that neither paging command moved the display.
        assertEquals(2, main._currentpk);
    }

    @Test
    public void aClientThatLeavesDisappearsFromTheListAndOnlyItsName() throws Exception {
        main m = startServer();
        connected(m, "Anna");
        // The second client is stored in extra so that closeSockets closes it too.
        clsclient ben = extra = new clsclient();
        ben._initialize(m.activityBA, main.getObject(), m._btnconnect, m._btndisconnect, m._tabhost1);
        // The device name is set before _start because each client is expected to register under
        // the current name.
        main._devicename = "Ben";
        ben._start(SSID, "127.0.0.2");
        until(() -> main._selecteditems.getSize() == 2);
        // The name is set back to Anna so that the disconnect removes Anna and not Ben.
        main._devicename = "Anna";
        m._btndisconnect.getObject().performClick();
        // The test waits until both the name list and the server's socket list drop to one entry.
        until(() -> main._selecteditems.getSize() == 1 && main._server._clientsockets.getSize() == 1);
        assertEquals("Ben", main._selecteditems.Get(0));
        assertEquals("Disconnected.", m._lblstatus.getText());
        assertEquals("not connected", m._lblconnclient.getText());
        assertFalse(main._clientactive);
        assertTrue(ben._isconnected());
    }

    @Test
    public void theServerShutsDownTheClientsAndThenTheHotspot() throws Exception {
        main m = startServer();
        connected(m, "Tablet");
        // Stopping is expected to end the clients first, then switch the hotspot off.
        m._cmdserverstop.getObject().performClick();
        until(() -> !main._client._isconnected());
        assertEquals("The server has ended the connection.", m._lblstatus.getText());
        assertEquals("not connected", m._lblconnclient.getText());
        until(() -> wifi().getWifiApState() == WifiManager.WIFI_AP_STATE_DISABLED && !main._serveractive);
        assertEquals("Server stopped.", m._lblstatus.getText());
        assertTrue(m._cmdserverstart.getEnabled());
        assertFalse(m._cmdserverstop.getEnabled());
        // the stopped server has no clients
        main._mnuconnectedusers_click();
        assertEquals(0, m._lvusers.getSize());
    }

    @Test
    public void anAddressWithoutServerIsReportedAndTheRightOneThenConnects() throws Exception {
        main m = startMain();
        onHotspotNetwork("127.0.0.2");
        // Nothing listens on this loopback address, so the connect attempt fails.
        connect(m, "127.0.0.3");
        // The permission request comes from the connect itself, so it is answered only after
        // connect.
        allowLocation(m);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Could not connect to the server at 127.0.0.3. Please check that the server is running.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(main._clientactive);
        assertTrue(m._btnconnect.getEnabled());
        // the server comes up, and the same client connects to it
        main._mnutextserver_click();
        // No allowLocation call is needed here, because the permission was granted earlier in this
        // test.
        m._cmdserverstart.getObject().performClick();
        enterLine(m, "Band");
        enterLine(m, "secret12");
        until(() -> main._server._isserverstarted());
        // The same activity then connects to the server's address.
        connected(m, "Tablet");
    }

    @Test
    public void theWifiNetworkIsFoundBySsid() throws Exception {
        // Only the globals are needed for this test; no activity runs.
        globals();
        int home = wifi().addNetwork(network("Home", WifiConfiguration.Status.ENABLED));
        int stage = wifi().addNetwork(network("Stage", WifiConfiguration.Status.DISABLED));
        clswifi w = new clswifi();
        w._initialize(StartTest.ba());
        // _findnetworkid returns the id that addNetwork gave, and a name that only partly matches,
        // such as Hom, returns -1.
        assertEquals(stage, w._findnetworkid("Stage"));
        assertEquals(home, w._findnetworkid("Home"));
        assertEquals(-1, w._findnetworkid("Hom"));
        // Enabled follows the stored status: Home was added as ENABLED and Stage as DISABLED.
        assertTrue(w._isnetworkenabled("Home"));
        assertFalse(w._isnetworkenabled("Stage"));
    }
}
