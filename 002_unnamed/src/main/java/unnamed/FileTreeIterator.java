/*
 * Lazily walks a file tree from walkRequest.root, keeping a stack of walk nodes. computeNext takes
 * the next file from the top node, pops nodes that return null and pushes a new node for each
 * directory it meets. State 1 with nextValue set marks a ready file, and state 2 marks the end.
 */
package unnamed;

import java.io.File;
import java.util.ArrayDeque;

public final class FileTreeIterator extends BaseIterator {
   public final WalkRequest walkRequest;
   public final ArrayDeque stack;

   public FileTreeIterator(WalkRequest walkRequest) {
      this.walkRequest = walkRequest;
      this.stack = new ArrayDeque<>();
      File root = (File)walkRequest.root;
      if(root.isDirectory()) {
         this.stack.push(createNode(root));
         return;
      }

      if(root.isFile()) {
         this.stack.push(new FileLeafNode(root));
         return;
      }

      // A root that is neither a directory nor a file yields nothing.
      this.state = 2;
   }

   @Override
   public final void computeNext() {
      File nextFile;
      while(true) {
         ArrayDeque stack = this.stack;
         WalkNode topNode = (WalkNode)stack.peek();
         if(topNode == null) {
            nextFile = null;
            break;
         }

         nextFile = topNode.nextFile();
         if(nextFile == null) {
            stack.pop();
            continue;
         }

         // Returned are files, the top node's own directory, and any entry once the stack depth
         // reaches Integer.MAX_VALUE; any other directory gets a node pushed, and the loop asks
         // that node next.
         if(nextFile.equals(topNode.directory) || !nextFile.isDirectory() || stack.size() >= Integer.MAX_VALUE) {
            break;
         }

         stack.push(createNode(nextFile));
      }

      if(nextFile != null) {
         this.nextValue = nextFile;
         this.state = 1;
         return;
      }

      this.state = 2;
   }

   public final WalkNodeBase createNode(File file) {
      int ordinal = ((WalkOrder)this.walkRequest.order).ordinal();
      // Order ordinal 0 makes a DirectoryFirstNode, 1 makes a FileFirstNode, and any other value
      // goes to ErrorReporter.fail.
      if(ordinal != 0) {
         if(ordinal == 1) {
            return new FileFirstNode(file);
         }

         ErrorReporter.fail();
         return null;
      }

      return new DirectoryFirstNode(file);
   }
}
