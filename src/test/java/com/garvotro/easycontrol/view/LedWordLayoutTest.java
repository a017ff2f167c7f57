package com.garvotro.easycontrol.view;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.CardManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LedWordLayoutTest {

    /** An empty (or blank) subtitle is refused with a toast and nothing is stored. */
    @Test
    public void emptyTextIsRefused() {
        LedWordLayout layout = new LedWordLayout(RuntimeEnvironment.getApplication());
        layout.wordEdit.setText("   ");
        layout.saveButton.performClick();
        assertEquals("LED字幕不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(CardManager.ledTexts().getLedTexts().isEmpty());
    }
}
