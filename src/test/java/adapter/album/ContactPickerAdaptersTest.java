package adapter.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.telrerio.forum.ForumTestSupport;
import com.telrerio.forum.R;
import com.telrerio.forum.entity.chat.ContactsDetailEntity;
import com.telrerio.forum.entity.my.SelectContactsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import forum.server.ForumServer;

/**
 * Pickers no screen of the app shows yet, driven directly: the A-Z contact list with its search bar
 * and letter index (ContactsAdapter2) and the contact search results (ContactsAdapter).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ContactPickerAdaptersTest {

    private final List<Object> picked = new ArrayList<>();

    /** The server's contacts (user/contacts), as the picker gets them: Alice under A, Bob under B, 张三 under #. */
    private static List<ContactsDetailEntity> contacts() throws Exception {
        ForumTestSupport.startServer();
        try {
            return JSON.parseArray(ForumServer.store().getJSONObject("contacts").getJSONArray("list").toJSONString(), ContactsDetailEntity.class);
        } finally {
            ForumTestSupport.stopServer();
        }
    }

    private static SelectContactsEntity.ContactsEntity group(String letter, ContactsDetailEntity... members) {
        SelectContactsEntity.ContactsEntity group = new SelectContactsEntity.ContactsEntity();
        group.setLetter(letter);
        group.setList(new ArrayList<>(Arrays.asList(members)));
        return group;
    }

    private static ContactsDetailEntity named(List<ContactsDetailEntity> all, String nickname) {
        for (ContactsDetailEntity contact : all) {
            if (nickname.equals(contact.getNickname())) {
                return contact;
            }
        }
        throw new AssertionError(nickname);
    }

    @Test
    public void theAToZListShowsSearchLettersAndContactsAndItsIndexJumpsToALetter() throws Exception {
        List<ContactsDetailEntity> all = contacts();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        ContactsAdapter2 adapter = new ContactsAdapter2(activity);
        adapter.setSearchListener(() -> picked.add("search"));
        adapter.setContactListener(contact -> picked.add(contact));
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.setContacts(Arrays.asList(group("A", named(all, "Alice")), group("B", named(all, "Bob")),
                group("#", named(all, "张三"))));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(7, list.getChildCount());
        assertEquals(Arrays.asList("A", "Alice", "B", "Bob", "#", "张三"),
                ForumTestSupport.visibleTexts(list).subList(ForumTestSupport.visibleTexts(list).size() - 6, ForumTestSupport.visibleTexts(list).size()));
        // a contact before the next letter ends its group with the long line
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.divider_long).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.divider_short).getVisibility());

        list.getChildAt(0).findViewById(R.id.rl_searchbar).performClick();
        list.getChildAt(4).performClick();
        assertEquals("search", picked.get(0));
        assertSame(named(all, "Bob"), picked.get(1));

        // the side index: B jumps to B's header; C (no contacts) to the letter before; the last
        // group's letter "#" takes the index's last place
        assertEquals(3, adapter.getPositionForSection(2));
        assertEquals(3, adapter.getPositionForSection(3));
        Object[] sections = adapter.getSections();
        assertEquals("#", sections[sections.length - 1]);
        assertEquals(5, adapter.getPositionForSection(sections.length - 1));
    }

    @Test
    public void aSearchResultReportsTheContactTapped() throws Exception {
        List<ContactsDetailEntity> all = contacts();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ContactsAdapter adapter = new ContactsAdapter(activity);
        adapter.setOnItemClickListener(contact -> picked.add(contact));
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.setItems(Arrays.asList(named(all, "Bob"), named(all, "张三")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Bob", "张三"), ForumTestSupport.visibleTexts(list));
        list.getChildAt(1).performClick();
        assertSame(named(all, "张三"), picked.get(0));

        adapter.clear();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
    }
}
