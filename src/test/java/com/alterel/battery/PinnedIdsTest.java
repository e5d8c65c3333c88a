package com.alterel.battery;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.AnimIds;
import unnamed.AttrIds;
import unnamed.BillowIds;
import unnamed.BoolIds;
import unnamed.ColorIds;
import unnamed.DimenIds;
import unnamed.DrawableIds;
import unnamed.StringIds;
import unnamed.StyleIds;
import unnamed.StyleableIds;
import unnamed.XmlIds;

/** aapt's R keeps the numbers that the code writes in its *Ids classes (res/values/public.xml). */
public class PinnedIdsTest {
    @Test
    public void eachPinnedTypeKeepsTheCodesNumbers() {
        assertEquals(StringIds.add_to_white, R.string.add_to_white);
        assertEquals(DrawableIds.badge_01, R.drawable.badge_01);
        assertEquals(DrawableIds.level_42, R.drawable.level_42);
        assertEquals(ColorIds.main_blue, R.color.main_blue);
        assertEquals(DimenIds.title_height, R.dimen.title_height);
        assertEquals(AnimIds.main_heartbeat, R.anim.main_heartbeat);
        assertEquals(StyleIds.menushow, R.style.menushow);
        assertEquals(AttrIds.title, R.attr.title);
        assertEquals(BoolIds.above_api_16, R.bool.above_api_16);
        assertEquals(XmlIds.system_tip_config, R.xml.system_tip_config);
        assertEquals(BillowIds.screensaver_slide_color, R.array.screensaver_slide_color);
        assertEquals(2131099648, R.raw.ap);
    }

    @Test
    public void styleableArraysMatchTheDeclaredAttributes() {
        assertEquals(StyleableIds.KPref[StyleableIds.KPref_checked], R.styleable.KPref[R.styleable.KPref_checked]);
        assertEquals(StyleableIds.ShadowTextView[StyleableIds.ShadowTextView_text_pressed_shadowDy],
                R.styleable.ShadowTextView[R.styleable.ShadowTextView_text_pressed_shadowDy]);
        assertEquals(StyleableIds.BillowView[StyleableIds.BillowView_speed], R.styleable.BillowView[R.styleable.BillowView_speed]);
    }
}
