/*
 * Two magnifier lambdas share this class, and the id byte chooses between them. Mode 0 turns a
 * center provider into a magnifier modifier element wired to a mode-1 lambda. Mode 1 receives the
 * magnifier's size in dp, rounds it to whole pixels and stores it in the shared size state.
 */
package unnamed;

import android.os.Build;

public final class MagnifierLambda implements Function1 {
   public final byte id;
   public final Density density;
   public final MutableState magnifierSize;

   public MagnifierLambda(Density density, MutableState magnifierSize, byte id) {
      this.id = id;
      this.density = density;
      this.magnifierSize = magnifierSize;
   }

   @Override
   public final Object invoke(Object arg) {
      byte id = this.id;
      MutableState magnifierSize = this.magnifierSize;
      Density density = this.density;
      switch(id) {
      case 0: {
         ActionLabelProvider center = (ActionLabelProvider)arg;
         SourceCenterLambda sourceCenter = new SourceCenterLambda(center, (byte)8);
         MagnifierLambda onSizeChanged = new MagnifierLambda(density, magnifierSize, (byte)1);
         // Fails fast where the platform magnifier is not supported, so the factory choice below
         // runs only where support exists.
         if (!MagnifierKt.isPlatformMagnifierSupported()) {
            throw new UnsupportedOperationException("Magnifier is only supported on API level 28 and higher.");
         }

         PlatformMagnifierFactory factory;
         // API level 28 gets its own factory; every other supported level uses the API 29
         // implementation.
         if (Build.VERSION.SDK_INT == 28) {
            factory = PlatformMagnifierFactoryApi28Impl.INSTANCE;
         } else {
            factory = PlatformMagnifierFactoryApi29Impl.INSTANCE;
         }

         return MagnifierKt.isPlatformMagnifierSupported() ? new MagnifierElement(sourceCenter, onSizeChanged, factory) : ModifierCompanion.INSTANCE;
      }
      default: {
         DpSize size = (DpSize)arg;
         int width = density.roundToPx(DpSize.getWidth(size.packedValue));
         // Packs width into the high and height into the low 32 bits.
         long packed = density.roundToPx(DpSize.getHeight(size.packedValue)) & 0xffffffffL | (long)width << 32;
         magnifierSize.setValue(new IntSize(packed));
         return Unit.INSTANCE;
      }
      }
   }
}
