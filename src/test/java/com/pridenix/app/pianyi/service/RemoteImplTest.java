/*
 * Tests RemoteImpl against the shared test server. A login call posts JSON containing the phone
 * and returns a LoginVo filled from the answer's fields. A method whose answer is missing ends in
 * a NoDataException whose message names that method.
 */
package com.pridenix.app.pianyi.service;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.forget;
import static com.pridenix.app.pianyi.ServerTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.beans.LoginVo;
import com.pridenix.app.pianyi.service.imp.RemoteImpl;
import com.pridenix.app.pianyi.util.exception.NoDataException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteImplTest {

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
	}

	@Test
	public void callPostsJsonAndParsesTheAnswerIntoABean() throws Exception {
		answer("customer_userLoginapp", "{\"rescode\":\"0000\",\"autoid\":\"42\",\"ucenterId\":\"u9\",\"integral\":\"15\"}");
		LoginVo vo = RemoteImpl.getInstance().getLoginVo("13800000000", "secret");
		assertEquals("0000", vo.getRescode());
		assertEquals("42", vo.getAutoid());
		assertEquals("u9", vo.getUcenterId());
		// The request body is JSON, and the phone argument is sent under "phone".
		assertEquals("13800000000", JSON.parseObject(lastRequest("customer_userLoginapp")).getString("phone"));
	}

	@Test
	public void answerOtherThan200EndsInNoDataException() throws Exception {
		// Removes any registered answer for this method, so the server does not reply with status
		// 200.
		forget("customer_getRandomApp");
		try {
			RemoteImpl.getInstance().getRandomApp("13800000000");
			fail("no exception");
		} catch (NoDataException e) {
			// The exception message contains the method's name.
			assertTrue(e.getMessage(), e.getMessage().contains("customer_getRandomApp"));
		}
	}
}
