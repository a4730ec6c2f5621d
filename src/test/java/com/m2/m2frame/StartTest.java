package com.m2.m2frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsano.main.NB;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

    @Test
    public void untickedAgreementIsRefused() {
        launch();
        assertEquals("PassportAgreement", dialog().getClass().getSimpleName());
        tap("yesAgreementBtn");
        assertTrue(ShadowToast.showedToast("请您先点击阅读并同意选项"));
        assertFalse(NB.getInstance().isInited());
        assertTrue(dialog().isShowing());
    }

    @Test
    public void tickedAgreementInitsAndStartsTheGame() {
        launchAgreed();
        assertTrue(NB.getInstance().isInited());
        assertTrue(BELSANOUtil.getInstance().getHasinit());
        assertTrue(Cocos2dxGLSurfaceView.getInstance() != null);
    }
}
