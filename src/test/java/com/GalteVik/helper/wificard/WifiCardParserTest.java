/*
 * Checks that WifiCardParser.parse turns a WIFI: card string into a WifiCard with sid, type and
 * password, strips surrounding quotes only from sid and password, and returns null for text
 * lacking the prefix.
 */
package com.GalteVik.helper.wificard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class WifiCardParserTest {

    @Test
    public void readsAFullCard() {
        WifiCard card = WifiCardParser.parse("WIFI:S:Home;T:WPA;P:secret;;");
        assertEquals("Home", card.getSid());
        assertEquals("WPA", card.getType());
        assertEquals("secret", card.getPassword());
    }

    @Test
    public void stripsQuotesFromSidAndPasswordButNotType() {
        WifiCard card = WifiCardParser.parse("WIFI:T:\"WEP\";S:\"My Home\";P:\"a\"b\";;");
        assertEquals("My Home", card.getSid());
        assertEquals("a\"b", card.getPassword());
        assertEquals("\"WEP\"", card.getType());
        // A lone quote has no matching pair, so it is returned unchanged.
        assertEquals("\"", WifiCardParser.parse("WIFI:S:\";;").getSid());
    }

    @Test
    public void textWithoutTheWifiPrefixGivesNull() {
        assertNull(WifiCardParser.parse("S:Home;P:secret;;"));
    }
}
