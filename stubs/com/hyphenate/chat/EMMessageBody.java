// Stand-in for the Hyphenate chat SDK: an in-memory client (no chat server). The content of a
// message; each kind of content is a subclass.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
