/*
 * Supplies one of two renderer maps for the owning markdown renderer, chosen by the id byte given
 * at construction. With id 0 it builds the fixed table that binds each markdown AST node type to
 * the renderer that draws it, all sharing the owner's render context. Any other id returns the
 * owner's extension map with the configured override factories laid over it. The byte arguments
 * passed to the renderer constructors select variants inside those classes, so changing one
 * changes how that node type is drawn.
 */
package unnamed;

import com.swmansion.enriched.markdown.parser.MarkdownASTNode;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class NodeRendererFactory implements ActionLabelProvider {
   public final byte id;
   public final MarkdownRenderer owner;

   public NodeRendererFactory(MarkdownRenderer owner, byte id) {
      this.id = id;
      this.owner = owner;
   }

   @Override
   public final Object get() {
      byte id = this.id;
      MarkdownRenderer owner = this.owner;
      switch(id) {
      case 0:
         // A new table is built on every call with id 0; nothing in this method keeps the result.
         RendererMap renderers = new RendererMap();
         renderers.put(MarkdownASTNode.NodeType.Document, new NodeTypeRenderer((byte)0));
         RenderContext context = owner.context;
         renderers.put(MarkdownASTNode.NodeType.Paragraph, new MarkdownNodeRenderer(context, (byte)4));
         renderers.put(MarkdownASTNode.NodeType.Heading, new MarkdownNodeRenderer(context, (byte)2));
         // Blockquote and Admonition use the same renderer class, and the two list types differ
         // only in the ordered flag.
         renderers.put(MarkdownASTNode.NodeType.Blockquote, new QuoteRenderer(context));
         renderers.put(MarkdownASTNode.NodeType.Admonition, new QuoteRenderer(context));
         renderers.put(MarkdownASTNode.NodeType.CodeBlock, new CodeBlockRenderer(context, owner.config.codeStyle));
         renderers.put(MarkdownASTNode.NodeType.UnorderedList, new ListRenderer(context, false));
         renderers.put(MarkdownASTNode.NodeType.OrderedList, new ListRenderer(context, true));
         renderers.put(MarkdownASTNode.NodeType.ListItem, new MarkdownNodeRenderer(context, (byte)3));
         // Text and both break types reuse renderer instances held by the owner instead of new
         // ones, so every table built here shares those same objects.
         renderers.put(MarkdownASTNode.NodeType.Text, owner.textRenderer);
         renderers.put(MarkdownASTNode.NodeType.Link, new NodeTypeRenderer((byte)5));
         renderers.put(MarkdownASTNode.NodeType.Strong, new NodeTypeRenderer((byte)9));
         renderers.put(MarkdownASTNode.NodeType.Emphasis, new NodeTypeRenderer((byte)1));
         renderers.put(MarkdownASTNode.NodeType.Strikethrough, new NodeTypeRenderer((byte)8));
         renderers.put(MarkdownASTNode.NodeType.Underline, new NodeTypeRenderer((byte)11));
         renderers.put(MarkdownASTNode.NodeType.Highlight, new NodeTypeRenderer((byte)2));
         renderers.put(MarkdownASTNode.NodeType.Code, new MarkdownNodeRenderer(context, (byte)1));
         renderers.put(MarkdownASTNode.NodeType.Image, new NodeTypeRenderer((byte)3));
         renderers.put(MarkdownASTNode.NodeType.LineBreak, owner.lineBreakRenderer);
         renderers.put(MarkdownASTNode.NodeType.SoftBreak, owner.softBreakRenderer);
         renderers.put(MarkdownASTNode.NodeType.ThematicBreak, new MarkdownNodeRenderer(context, (byte)5));
         renderers.put(MarkdownASTNode.NodeType.BlankLine, new MarkdownNodeRenderer(context, (byte)0));
         renderers.put(MarkdownASTNode.NodeType.Superscript, new ScriptRenderer((byte)1));
         renderers.put(MarkdownASTNode.NodeType.Subscript, new ScriptRenderer((byte)0));
         renderers.put(MarkdownASTNode.NodeType.LatexMathInline, new LatexRenderer(false));
         renderers.put(MarkdownASTNode.NodeType.LatexMathDisplay, new LatexRenderer(true));
         renderers.put(MarkdownASTNode.NodeType.Spoiler, new NodeTypeRenderer((byte)7));
         return renderers.build();
      default:
         RendererOverrides config = owner.config;
         // When no overrides are configured, the extension map is returned as it is and no copy is
         // made.
         boolean empty = config.entries.isEmpty();
         LazyValue extensions = owner.extensions;
         Map result;
         if (empty) {
            result = (Map)extensions.getValue();
         } else {
            Map defaults = (Map)extensions.getValue();
            Map entries = config.entries;
            // The new map is presized for the number of override entries, and LinkedHashMap keeps
            // them in configuration order.
            Map overrides = new LinkedHashMap(CollectionSizing.mapCapacity(entries.size()));
            // Each override entry is a factory invoked with the render context and options.
            for (Map.Entry entry : (Set<Map.Entry>)entries.entrySet()) {
               // Each factory is called once per get call, so every call yields new override
               // renderer instances.
               overrides.put(entry.getKey(), (NodeRenderer)((Function2)entry.getValue()).invoke(owner.context, owner.options));
            }

            // The extension defaults are the first argument and the newly built overrides the
            // second when the two maps are combined.
            result = MapOps.plus(defaults, overrides);
         }

         return result;
      }
   }
}
