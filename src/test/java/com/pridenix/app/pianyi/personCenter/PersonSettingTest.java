/*
 * Robolectric tests of the profile screen PersonSetting, its name and sex editors, and the
 * MyPicChose photo pager. Each editor is started for a result. Because Robolectric does not run
 * the started screen, a test builds the editor from the recorded intent and drives it. It then
 * hands the editor's result intent back to PersonSetting with receiveResult. setUp answers
 * customer_updateUserInfo with success by default, and one test swaps in a refusal.
 */
package com.pridenix.app.pianyi.personCenter;

import static com.pridenix.app.pianyi.ServerTestSupport.answer;
import static com.pridenix.app.pianyi.ServerTestSupport.answerEmptyHome;
import static com.pridenix.app.pianyi.ServerTestSupport.lastRequest;
import static com.pridenix.app.pianyi.ServerTestSupport.logOut;
import static com.pridenix.app.pianyi.ServerTestSupport.next;
import static com.pridenix.app.pianyi.ServerTestSupport.nextForResult;
import static com.pridenix.app.pianyi.ServerTestSupport.screenText;
import static com.pridenix.app.pianyi.ServerTestSupport.waitForTasks;
import static com.pridenix.app.pianyi.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.app.pianyi.ServerTestSupport;
import com.pridenix.app.pianyi.activity.FlyApplication;
import com.pridenix.app.pianyi.activity.HomeActivity;
import com.pridenix.app.pianyi.beans.CustomerInfoVo;
import com.pridenix.eatsaysolidsay.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 19: the profile screen with its name and sex editors. */
@RunWith(RobolectricTestRunner.class)
public class PersonSettingTest {

	@Before
	public void setUp() throws Exception {
		ServerTestSupport.server();
		answerEmptyHome();
		// Reusing INFO gives the me tab a known name and phone, which the profile screen then
		// receives and shows.
		answer("customer_getCustomerInfoById", PersonCenterFragmentTest.INFO);
		answer("ownerMessage_getOwnerMessageCount", "{\"rescode\":\"0000\",\"noread\":\"0\"}");
		answer("customer_updateUserInfo", "{\"rescode\":\"0000\"}");
		HomeActivity.sFragmentData.clear();
	}

	@After
	public void tearDown() throws Exception {
		waitForTasks();
		logOut();
	}

	@Test
	public void profileFromTheMeTabEditsNameAndSex() throws Exception {
		HomeActivity home = PersonCenterFragmentTest.openMeTabLoggedIn();
		home.findViewById(R.id.personcenter_setting_relativelayout).performClick();
		Intent intent = next(home, PersonSetting.class);
		// The profile screen gets the customer data as a serializable CustomerInfoVo extra.
		assertEquals("小明", ((CustomerInfoVo) intent.getSerializableExtra("customerInfo")).getCustNikename());
		final PersonSetting setting = Robolectric.buildActivity(PersonSetting.class, intent).setup().get();
		String text = screenText(setting);
		assertTrue(text, text.contains("个人信息") && text.contains("小明") && text.contains("13800000000"));

		// name: the editor gets the current name; the new one goes to the server and comes back
		setting.findViewById(R.id.personcenter_personsetting_name).performClick();
		Intent nameRequest = nextForResult(setting, PersonSettingName.class);
		// The editor is given the current name as its "name" extra.
		assertEquals("小明", nameRequest.getStringExtra("name"));
		final PersonSettingName nameScreen = Robolectric.buildActivity(PersonSettingName.class,
				nameRequest).setup().get();
		((TextView) nameScreen.findViewById(R.id.personcenter_personsetting_name)).setText("大明同学");
		// title_right_text is the save action, and a name the server accepts finishes the editor
		// with RESULT_OK.
		nameScreen.findViewById(R.id.title_right_text).performClick();
		waitUntil(() -> nameScreen.isFinishing());
		assertTrue(lastRequest("customer_updateUserInfo").contains("\"nickname\":\"大明同学\""));
		assertEquals(Activity.RESULT_OK, shadowOf(nameScreen).getResultCode());
		// The editor's own result intent is handed back, so PersonSetting must read the new name
		// from it and show it.
		shadowOf(setting).receiveResult(nameRequest, Activity.RESULT_OK,
				shadowOf(nameScreen).getResultIntent());
		assertTrue(screenText(setting).contains("大明同学"));

		// sex: "女" is sent as 1 and comes back as the label
		setting.findViewById(R.id.personcenter_personsetting_sex).performClick();
		Intent sexRequest = nextForResult(setting, PersonSettingSex.class);
		final PersonSettingSex sexScreen = Robolectric.buildActivity(PersonSettingSex.class, sexRequest)
				.setup().get();
		sexScreen.findViewById(R.id.personcenter_personsetting_sexfemale).performClick();
		waitUntil(() -> sexScreen.isFinishing());
		assertTrue(lastRequest("customer_updateUserInfo").contains("\"sex\":\"1\""));
		// Saving the sex also changes the session flag FlyApplication.isman, not only the server's
		// copy.
		assertFalse(FlyApplication.isman);
		shadowOf(setting).receiveResult(sexRequest, Activity.RESULT_OK,
				shadowOf(sexScreen).getResultIntent());
		assertTrue(screenText(setting).contains("女"));
	}

	@Test
	public void nameOutsideThreeToTenCharactersOrRefusedByTheServerIsKept() throws Exception {
		Intent intent = new Intent().putExtra("name", "小明");
		final PersonSettingName nameScreen = Robolectric.buildActivity(PersonSettingName.class, intent).setup()
				.get();
		TextView name = (TextView) nameScreen.findViewById(R.id.personcenter_personsetting_name);
		// Snapshot of the last update request, which may be null if none was sent yet; comparing
		// against it after both rejected names shows that neither was sent.
		String before = lastRequest("customer_updateUserInfo");

		// "ab" has two characters, below the limit of 3, and the next name has 11, above the limit
		// of 10; both only raise a toast.
		name.setText("ab");
		nameScreen.findViewById(R.id.title_right_text).performClick();
		assertEquals("昵称长度小于3", ShadowToast.getTextOfLatestToast());
		name.setText("12345678901");
		nameScreen.findViewById(R.id.title_right_text).performClick();
		assertEquals("昵称长度大于10", ShadowToast.getTextOfLatestToast());
		assertEquals(before, lastRequest("customer_updateUserInfo"));

		// A non-0000 rescode with a resdesc stands for the server refusing the name.
		answer("customer_updateUserInfo", "{\"rescode\":\"9999\",\"resdesc\":\"昵称已存在\"}");
		name.setText("大明同学");
		nameScreen.findViewById(R.id.title_right_text).performClick();
		// the request's waiting dialog closes when the answer has been handled
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(lastRequest("customer_updateUserInfo").contains("大明同学"));
		// A refused name keeps the editor open and sets no result.
		assertFalse(nameScreen.isFinishing());
		assertNull(shadowOf(nameScreen).getResultIntent());
	}

	@Test
	public void photoPagerDecodesCameraPhotosNearTheScreenHeight() throws Exception {
		// Storage is marked mounted and the folder is filled before MyPicChose is built, so the
		// pager has the photo when the screen is created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Environment.getExternalStorageDirectory(), "HPYimage");
		folder.mkdirs();
		// A 300 by 4000 image stands for a tall camera photo; javax ImageIO writes it as a real
		// PNG file on the host JVM.
		ImageIO.write(new BufferedImage(300, 4000, BufferedImage.TYPE_INT_RGB), "png", new File(folder, "camera.png"));
		MyPicChose chose = Robolectric.buildActivity(MyPicChose.class).setup().get();
		ViewPager pager = (ViewPager) chose.findViewById(R.id.personcenter_mysetting_picchose_popviewpager);
		Bitmap shown = ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap();
		int screen = chose.getResources().getDisplayMetrics().heightPixels;
		// The shown bitmap must be less than twice the screen height, so the 4000-pixel source has
		// to be scaled down: on an 800-pixel-high screen it must come out below 1600 pixels.
		assertTrue(shown.getHeight() + " for a screen of " + screen, shown.getHeight() < 2 * screen);
	}
}
