/*
 * Shows that Parameter keeps its choices through the Context rather than in the instance. A fresh
 * instance reports the defaults, one instance sets every value, and a later new instance reads
 * them all back.
 */
package com.pridero.xiaoyu.xiaoxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pridero.xiaoyu.xiaoxue.bean.Parameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParameterTest {
    @Test
    public void storedChoicesOutliveTheInstanceThatSetThem() {
        Context context = RuntimeEnvironment.getApplication();
        Parameter fresh = new Parameter();
        // Defaults before anything is set are grade 1, position 0 and playing true.
        assertEquals(1, fresh.getNianJi(context));
        assertEquals(0, fresh.getCurrentPosition(context));
        assertTrue(fresh.isPlaying(context));

        Parameter first = new Parameter();
        first.setNianJi(context, 4);
        first.setXueKe(context, 2);
        first.setXueDuan(context, 2);
        first.setBanBen(context, 3);
        first.setXueqi(context, 2);
        first.setType(context, 5);
        // 42000 is a position in milliseconds, the same unit PlayerTest stores and reads back.
        first.setCurrentPosition(context, 42000);
        first.setPlaying(context, false);

        // A new instance sees every value, so none of the getters can depend on fields set on
        // first.
        Parameter second = new Parameter();
        assertEquals(4, second.getNianJi(context));
        assertEquals(2, second.getXueKe(context));
        assertEquals(2, second.getXueDuan(context));
        assertEquals(3, second.getBanBen(context));
        assertEquals(2, second.getXueqi(context));
        assertEquals(5, second.getType(context));
        assertEquals(42000, second.getCurrentPosition(context));
        assertFalse(second.isPlaying(context));
    }
}
