/*
 * Records, per node id, a snapshot of a node's main and secondary tags together with its parent's
 * tags and id, and turns those records into bracketed text for tracing. Callers store entries
 * through record and read them back through the describe methods, getSecondaryTag or
 * getTraceChain; getTraceChain follows stored parent ids to build a chain of ancestors. All state
 * lives in one bounded LRU cache on a single shared instance, and most reads and writes lock on
 * that cache. A missing entry gives the text "UNKNOWN". A secondary tag equal to "UNKNOWN",
 * ignoring case, loses its ",tag" part.
 */
package app.floatwindow;

import android.util.LruCache;

import java.util.LinkedList;
import java.util.List;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps, per node id, the tags of a node together with the tags and id of its parent.
 */
public final class NodeTagCache {
   public static final NodeTagCache.Companion companion = new NodeTagCache.Companion(null);
   @NotNull
   private static final NodeTagCache instance = new NodeTagCache();
   /**
    * Holds at most 30 entries, and each get also counts as a use. Once the cache is full, put
    * evicts the least recently used id, so older nodes drop out of chains and describe as
    * "UNKNOWN".
    */
   private final LruCache<Integer, NodeTagCache.NodeEntry> cache = new LruCache<>(30);

   /**
    * Renders only the parent side of an entry, as "[P]", or "[P,PS]" when the parent secondary tag
    * is not "UNKNOWN". A null entry gives "UNKNOWN" without brackets.
    */
   private final String formatEntry(NodeTagCache.NodeEntry entry) {
      String text;
      if (entry != null) {
         StringBuilder builder = new StringBuilder();
         builder = builder.append("[").append(entry.getParentMainTag());
         String suffix;
         if (StringsKt.equals(entry.getParentSecondaryTag(), "UNKNOWN", true)) {
            suffix = "";
         } else {
            StringBuilder suffixBuilder = new StringBuilder();
            suffix = suffixBuilder.append(",").append(entry.getParentSecondaryTag()).toString();
         }

         text = builder.append(suffix).append("]").toString();
      } else {
         text = "UNKNOWN";
      }

      return text;
   }

   // Entries are collected child first, so they are written in reverse order.
   private final String formatChain(List<NodeTagCache.NodeEntry> nodes) {
      if (nodes.isEmpty()) {
         return "UNKNOWN";
      } else {
         StringBuilder sb = new StringBuilder();
         sb.append("[");
         int lastIndex = nodes.size() - 1;
         int position = 0;

         // index counts down from the last entry while position counts up, so position equals
         // lastIndex only at the final entry written; "->" therefore goes between entries and
         // never after the last. Each entry contributes its parent tags, not its node tags. For
         // two entries whose parent tags are A (stored first) and B, the text is "[B->A]".
         for(int index = lastIndex; index >= 0; ++position) {
            NodeTagCache.NodeEntry entry = nodes.get(index);
            sb.append(entry.getParentMainTag());
            if (!StringsKt.equals(entry.getParentSecondaryTag(), "UNKNOWN", true)) {
               sb.append(",");
               sb.append(entry.getParentSecondaryTag());
            }

            if (position != lastIndex && lastIndex >= 1) {
               sb.append("->");
            }

            --index;
         }

         sb.append("]");
         String text = sb.toString();
         Intrinsics.checkExpressionValueIsNotNull(text, "sb.toString()");
         return text;
      }
   }

   @NotNull
   public final String describeRecordById(int nodeId) {
      NodeTagCache.NodeEntry entry;
      synchronized(this.cache) {
         entry = this.cache.get(nodeId);
      }

      String result;
      if (entry == null) {
         result = "UNKNOWN";
      } else {
         // The result is "[P,PS->N,NS]"; a secondary tag equal to "UNKNOWN" is left out on either
         // side, e.g. "[P->N]".
         StringBuilder prefixBuilder = new StringBuilder();
         String prefix = prefixBuilder.append("[").append(entry.getParentMainTag()).toString();
         String details;
         if (StringsKt.equals(entry.getParentSecondaryTag(), "UNKNOWN", true)) {
            details = "";
         } else {
            StringBuilder detailsBuilder = new StringBuilder();
            details = detailsBuilder.append(",").append(entry.getParentSecondaryTag()).toString();
         }

         result = prefix + details + "->" + entry.getNodeTag() + (StringsKt.equals(entry.getNodeSecondaryTag(), "UNKNOWN", true) ? "" : "," + entry.getNodeSecondaryTag()) + "]";
      }

      return result;
   }

   @NotNull
   public final String describeNode(@NotNull TraceNode node) {
      Intrinsics.checkParameterIsNotNull(node, "node");
      // Takes the entry stored under the node's own id and uses only its parent tags. The right
      // side comes from the node passed in, not from the stored snapshot. With no entry the left
      // side is "UNKNOWN", giving for example "[UNKNOWN->T]".
      NodeTagCache.NodeEntry parentEntry = instance.cache.get(node.id());
      String parentText;
      if (parentEntry == null) {
         parentText = "UNKNOWN";
      } else {
         StringBuilder parentBuilder = new StringBuilder();
         parentText = parentBuilder.append(parentEntry.getParentMainTag()).append(StringsKt.equals(parentEntry.getParentSecondaryTag(), "UNKNOWN", true) ? "" : "," + parentEntry.getParentSecondaryTag()).toString();
      }

      StringBuilder builder = new StringBuilder();
      String text = builder.append("[").append(parentText).append("->").append(node.getTag()).append(!StringsKt.equals(node.getSecondaryTag(), "UNKNOWN", true) ? "," + node.getSecondaryTag() : "").append("]").toString();
      return text;
   }

   @NotNull
   public final String describeEntryById(int id) {
      NodeTagCache.NodeEntry entry;
      synchronized(this.cache) {
         entry = this.cache.get(id);
      }

      // formatEntry shows only parent tags, so the same id gives "[P,PS]" here but "[P,PS->N,NS]"
      // from describeRecordById.
      return this.formatEntry(entry);
   }

   // Follows the parent ids from the given node, at most maxDepth steps.
   @NotNull
   public final String getTraceChain(int id, int maxDepth) {
      LinkedList<NodeTagCache.NodeEntry> result = new LinkedList<>();
      int currentId = id;
      int count = 0;
      Ref.ObjectRef<NodeTagCache.NodeEntry> currentEntry = new Ref.ObjectRef<>();

      // The do-while makes at least one lookup, so a maxDepth of zero or less still yields the
      // start node's entry if one is cached. count grows only after a hit, so the walk collects at
      // most max(maxDepth, 1) entries, and a miss ends it early. Example: ids 5->3->1 all cached
      // with maxDepth 2 collects the entries for 5 and 3, and the text lists 3's parent tags
      // before 5's. A parent id that loops back is also cut off by maxDepth.
      do {
         synchronized(this.cache) {
            currentEntry.element = this.cache.get(currentId);
         }

         NodeTagCache.NodeEntry entry = currentEntry.element;
         if (entry != null) {
            result.add(entry);
            // The next lookup uses the stored parent id; an id that was never recorded, or has
            // been evicted, ends the chain.
            currentId = entry.getParentId();
         }

         if (currentEntry.element == null) {
            break;
         }

         ++count;
      } while(count < maxDepth);

      return this.formatChain(result);
   }

   @NotNull
   public final String getSecondaryTag(int id) {
      NodeTagCache.NodeEntry entry;
      synchronized(this.cache) {
         entry = this.cache.get(id);
      }

      // Falls back to "UNKNOWN" when the id has no entry or the stored secondary tag is null.
      if (entry != null) {
         String secondaryTag = entry.getNodeSecondaryTag();
         if (secondaryTag != null) {
            return secondaryTag;
         }
      }

      return "UNKNOWN";
   }

   public final void record(@NotNull TraceNode currentNode, @Nullable String parentTag, @Nullable String parentSecondaryTag, int parentId) {
      Intrinsics.checkParameterIsNotNull(currentNode, "currentNode");
      // Null parent tags become "UNKNOWN", so the formatters always compare against a string and
      // drop the missing part. A second record for the same id replaces the earlier entry and
      // marks it most recently used.
      synchronized(this.cache) {
         if (parentTag == null) {
            parentTag = "UNKNOWN";
         }

         if (parentSecondaryTag == null) {
            parentSecondaryTag = "UNKNOWN";
         }

         this.cache.put(currentNode.id(), new NodeTagCache.NodeEntry(currentNode, parentTag, parentSecondaryTag, parentId));
      }

   }

   /**
    * Private, so the static instance is the only NodeTagCache created here; getSharedInstance and
    * Companion.getInstance both return it.
    */
   private NodeTagCache() {
   }

   @NotNull
   public static final NodeTagCache getSharedInstance() {
      return instance;
   }

   /**
    * Immutable snapshot: the node's tag and secondary tag are read once in the constructor and no
    * reference to the node is kept, so the entry keeps whatever the node returned when it was
    * recorded.
    */
   public static final class NodeEntry {
      @NotNull
      private final String nodeTag;
      @NotNull
      private final String nodeSecondaryTag;
      @NotNull
      private final String parentMainTag;
      @NotNull
      private final String parentSecondaryTag;
      private final int parentId;

      public NodeEntry(@NotNull TraceNode node, @NotNull String parentMainTag, @NotNull String parentSecondaryTag, int parentId) {
         Intrinsics.checkParameterIsNotNull(node, "node");
         Intrinsics.checkParameterIsNotNull(parentMainTag, "parentMainTag");
         Intrinsics.checkParameterIsNotNull(parentSecondaryTag, "parentSecondaryTag");
         this.parentMainTag = parentMainTag;
         this.parentSecondaryTag = parentSecondaryTag;
         this.parentId = parentId;
         this.nodeTag = node.getTag();
         this.nodeSecondaryTag = node.getSecondaryTag();
      }

      @NotNull
      public final String getParentMainTag() {
         return this.parentMainTag;
      }

      @NotNull
      public final String getParentSecondaryTag() {
         return this.parentSecondaryTag;
      }

      public final int getParentId() {
         return this.parentId;
      }

      @NotNull
      public final String getNodeTag() {
         return this.nodeTag;
      }

      @NotNull
      public final String getNodeSecondaryTag() {
         return this.nodeSecondaryTag;
      }
   }

   public static final class Companion {
      private Companion() {
      }

      @NotNull
      public final NodeTagCache getInstance() {
         return NodeTagCache.instance;
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }

      @JvmStatic
      public static void instanceAnnotations() {
      }
   }
}
