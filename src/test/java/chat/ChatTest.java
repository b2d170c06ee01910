/*
 * Runs a two-account chat round trip under Robolectric against TestBackend. One login opens ChatUI
 * with an "id" extra and checks that an empty send adds no row. It then checks that a real send
 * clears the input, shows the message on the right and still shows it when the screen is opened
 * again. After switching login, the other account sees that message on the left, and its reply
 * becomes the last row while the first message moves up one. The helpers build the activity, type
 * and click send, and check a row counted from the end.
 */
package chat;

import android.content.Intent;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tormetro.TestBackend;
import com.tormetro.juhuibao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import chat.chat_1.code.ChatUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Test
	public void messagesShowAtOnceStayAndReachTheOtherSideInOrder() {
		TestBackend.login("13800000001", "123456");
		ChatUI ui = open("juhuibao_3");
		// The title is filled in asynchronously, so the test polls for the peer's name before it
		// reads the list.
		assertTrue(TestBackend.waitFor(() -> "王强".equals(((TextView) ui.findViewById(R.id.tv_title)).getText().toString())));
		int before = ((ListView) ui.findViewById(R.id.message_list)).getCount();
		// An empty send must leave the row count taken just before it unchanged.
		send(ui, "");
		assertEquals(before, ((ListView) ui.findViewById(R.id.message_list)).getCount());
		send(ui, "你好，王强");
		assertEquals("", ((EditText) ui.findViewById(R.id.et_sendmessage)).getText().toString());
		assertRow(ui, 1, "你好，王强", Gravity.RIGHT);
		// A freshly built ChatUI must load the sent message again, so the message outlives the
		// screen that sent it.
		assertRow(open("juhuibao_3"), 1, "你好，王强", Gravity.RIGHT);

		TestBackend.login("13800000003", "123456");
		ChatUI other = open("juhuibao_1");
		assertRow(other, 1, "你好，王强", Gravity.LEFT);
		send(other, "你好，张伟");
		// After the reply, the received message is second from the end (fromEnd 2) and the reply
		// is last (fromEnd 1).
		assertRow(other, 2, "你好，王强", Gravity.LEFT);
		assertRow(other, 1, "你好，张伟", Gravity.RIGHT);
	}

	private static ChatUI open(String id) {
		// setup() drives the activity through create, start and resume, so its views and first
		// loads exist when it returns.
		return Robolectric.buildActivity(ChatUI.class, new Intent().putExtra("id", id)).setup().get();
	}

	private static void send(ChatUI ui, String text) {
		((EditText) ui.findViewById(R.id.et_sendmessage)).setText(text);
		ui.findViewById(R.id.btn_send).performClick();
	}

	/** The row fromEnd rows before the end shows the text on that side. */
	private static void assertRow(ChatUI ui, int fromEnd, String text, int side) {
		ListView list = (ListView) ui.findViewById(R.id.message_list);
		// Rows can arrive after a network answer, so this polls until at least fromEnd children
		// are laid out.
		assertTrue(TestBackend.waitFor(() -> list.getChildCount() >= fromEnd));
		// Children are counted among laid-out rows only: with 5 children, fromEnd 1 picks child 4
		// and fromEnd 2 picks child 3.
		LinearLayout row = (LinearLayout) list.getChildAt(list.getChildCount() - fromEnd);
		assertEquals(text, ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
		// The mask drops vertical gravity bits, so only LEFT or RIGHT is compared.
		assertEquals(side, row.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
	}
}
