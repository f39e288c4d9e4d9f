package cn.solmenix.im.net;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.solmenix.im.ApiServerRule;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.net.proxy.RetrofitProxyServiceCreator;
import cn.solmenix.im.net.service.GroupService;
import cn.solmenix.im.viewmodel.GroupNoticeInfoViewModel;
import cn.solmenix.im.db.model.GroupEntity;

@RunWith(RobolectricTestRunner.class)
public class ScratchNetTest {
    @Rule public ApiServerRule api = new ApiServerRule();

    @Test
    public void groupInfo() {
        api.server.answer("group/g1", "{\"code\":200,\"result\":{\"id\":\"g1\",\"name\":\"n\"}}");
        LiveData<Resource<GroupEntity>> ld = new GroupNoticeInfoViewModel(RuntimeEnvironment.getApplication()).getGroupInfo("g1");
        Resource<GroupEntity>[] r = new Resource[1];
        ld.observeForever(x -> r[0] = x);
        api.idleUntil(() -> r[0] != null && r[0].status != Status.LOADING);
        assertEquals(Status.SUCCESS, r[0].status);
        assertEquals("g1", r[0].data.getId());
        assertEquals("GET", api.server.calls("/group/g1").get(0).method);
        api.server.answer("group/g2", 200, "{\"code\":404}");
        LiveData<Resource<GroupEntity>> ld2 = new GroupNoticeInfoViewModel(RuntimeEnvironment.getApplication()).getGroupInfo("g2");
        r[0] = null;
        ld2.observeForever(x -> r[0] = x);
        api.idleUntil(() -> r[0] != null && r[0].status != Status.LOADING);
        assertEquals(Status.ERROR, r[0].status);
        assertEquals(404, r[0].code);
    }
}
