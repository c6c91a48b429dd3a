/*
 * Renders text in one of two ways chosen by the constructor. Variant 0 draws the text through
 * r43.f with a padded modifier when composer.U allows it and otherwise calls X, while variant 1
 * passes the text to uk2.v.
 */
package unnamed;

public final class TextLambda implements j02 {
   public final byte variant;
   public final String text;

   public TextLambda(String text) {
      this.variant = 0;
      this.text = text;
   }

   /**
    * The int argument is ignored and serves only to select variant 1.
    */
   public TextLambda(String text, int unused) {
      this.variant = 1;
      this.text = text;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      byte variant = this.variant;
      aw6 unit = aw6.a;
      b22 composer;
      int changed;
      bx3 modifier;
      switch(variant) {
      case 0:
         composer = (b22)composerArg;
         changed = ((Integer)changedArg).intValue();
         // U receives the lowest bit of changed and whether the two lowest bits differ from 2.
         if(composer.U(changed & 1, (changed & 3) != 2)) {
            modifier = e30.B(t26.f(yw3.a, 40.0F, 0.0F, 2), 12.0F, 8.0F);
            r43.f(this.text, modifier, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 48, 0, 262140);
         } else {
            composer.X();
         }
         break;
      default:
         composer = (b22)composerArg;
         int flags = r43.Z(1);
         uk2.v(this.text, composer, flags);
      }

      return unit;
   }
}
