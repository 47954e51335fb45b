/*
 * Translates SWT key events into the browser's toolkit-neutral key codes through one lookup table
 * of SwtKey to KeyCode pairs, built with the ToolkitKeyCodes builder in a single field
 * initializer. The table is created on the first call to instance(), which reaches it through an
 * enum holder, and every later call returns that same object. Letters are listed in both cases
 * with the same code, so 'a' and 'A' both give KEY_CODE_A. Main-row digits give KEY_CODE_0 to
 * KEY_CODE_9, while keypad digits give KEY_CODE_NUMPAD0 to KEY_CODE_NUMPAD9. How a key missing
 * from the table resolves is decided by ToolkitKeyCodes.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import static com.teamdev.jxbrowser.os.Environment.isMac;
import static com.teamdev.jxbrowser.ui.KeyCode.*;

import com.teamdev.jxbrowser.internal.ui.ToolkitKeyCodes;

import org.eclipse.swt.SWT;

/**
 * Final, with only a private constructor, so nothing outside this class can build a second table.
 * Return has three sources: SWT.CR and SWT.LF as plain keys and SWT.KEYPAD_CR as a keypad key all
 * give KEY_CODE_RETURN. COMMAND has only left and right entries and no plain one, and the left one
 * maps to KEY_CODE_LWIN on every platform. SWT.ALT gives KEY_CODE_MENU in all three forms.
 * PAGE_UP, PAGE_DOWN, END and HOME are listed both plain and as keypad keys, and each form maps to
 * the same code.
 */
final class SwtKeyCodes {

    /**
     * Built once per instance; since the only instance is held by Singleton, the table is built
     * once per class loader. SwtKey.of, left, right and keypad build distinct keys, so the same
     * SWT constant can appear under more than one of them. SWT.SHIFT, for example, is added plain,
     * left and right, all mapping to KEY_CODE_SHIFT. The right COMMAND key is chosen by isMac()
     * when the table is built, so the platform check runs once, not per key event. Plain NUM_LOCK
     * maps to KEY_CODE_CLEAR while its keypad form maps to KEY_CODE_NUMLOCK; changing one does not
     * affect the other. The plain numeric literals 3 and 12 and the values from 16777246 through
     * 16777249 are raw SWT key codes that have no named constant here. The arrow keys are added
     * twice, once plain and once as keypad keys, so both event forms resolve to the same
     * direction. If a new key already exists in the table, its behaviour depends on how the
     * builder handles duplicates, so look it up before adding it.
     */
    private final ToolkitKeyCodes<SwtKey> codes =
            ToolkitKeyCodes.<SwtKey>newBuilder()

                    /*
                     * Short-cuts.
                     */
                    .add(SwtKey.of(SWT.CR), KEY_CODE_RETURN)
                    .add(SwtKey.of(SWT.LF), KEY_CODE_RETURN)
                    .add(SwtKey.of(SWT.BS), KEY_CODE_BACK)
                    .add(SwtKey.of(SWT.TAB), KEY_CODE_TAB)

                    .add(SwtKey.of(3), KEY_CODE_CANCEL)
                    .add(SwtKey.of(12), KEY_CODE_CLEAR)

                    /*
                     * Modifier keys.
                     */
                    .add(SwtKey.of(SWT.SHIFT), KEY_CODE_SHIFT)
                    .add(SwtKey.left(SWT.SHIFT), KEY_CODE_SHIFT)
                    .add(SwtKey.right(SWT.SHIFT), KEY_CODE_SHIFT)

                    .add(SwtKey.of(SWT.CONTROL), KEY_CODE_CONTROL)
                    .add(SwtKey.left(SWT.CONTROL), KEY_CODE_CONTROL)
                    .add(SwtKey.right(SWT.CONTROL), KEY_CODE_CONTROL)

                    .add(SwtKey.left(SWT.COMMAND), KEY_CODE_LWIN)
                    .add(SwtKey.right(SWT.COMMAND), isMac() ? KEY_CODE_RCMD : KEY_CODE_RWIN)

                    .add(SwtKey.of(SWT.ALT), KEY_CODE_MENU)
                    .add(SwtKey.left(SWT.ALT), KEY_CODE_MENU)
                    .add(SwtKey.right(SWT.ALT), KEY_CODE_MENU)

                    .add(SwtKey.of(SWT.PAUSE), KEY_CODE_PAUSE)
                    .add(SwtKey.of(SWT.CAPS_LOCK), KEY_CODE_CAPITAL)
                    .add(SwtKey.of(SWT.ESC), KEY_CODE_ESCAPE)
                    .add(SwtKey.of(' '), KEY_CODE_SPACE)

                    /*
                     * Navigational keys.
                     */
                    .add(SwtKey.of(SWT.PAGE_UP), KEY_CODE_PRIOR)
                    .add(SwtKey.of(SWT.PAGE_DOWN), KEY_CODE_NEXT)
                    .add(SwtKey.of(SWT.END), KEY_CODE_END)
                    .add(SwtKey.of(SWT.HOME), KEY_CODE_HOME)
                    .add(SwtKey.of(SWT.ARROW_LEFT), KEY_CODE_LEFT)
                    .add(SwtKey.of(SWT.ARROW_UP), KEY_CODE_UP)
                    .add(SwtKey.of(SWT.ARROW_RIGHT), KEY_CODE_RIGHT)
                    .add(SwtKey.of(SWT.ARROW_DOWN), KEY_CODE_DOWN)

                    .add(SwtKey.of(','), KEY_CODE_OEM_COMMA)

                    /*
                     * Numbers.
                     */
                    .add(SwtKey.of('0'), KEY_CODE_0)
                    .add(SwtKey.of('1'), KEY_CODE_1)
                    .add(SwtKey.of('2'), KEY_CODE_2)
                    .add(SwtKey.of('3'), KEY_CODE_3)
                    .add(SwtKey.of('4'), KEY_CODE_4)
                    .add(SwtKey.of('5'), KEY_CODE_5)
                    .add(SwtKey.of('6'), KEY_CODE_6)
                    .add(SwtKey.of('7'), KEY_CODE_7)
                    .add(SwtKey.of('8'), KEY_CODE_8)
                    .add(SwtKey.of('9'), KEY_CODE_9)

                    .add(SwtKey.of(SWT.NUM_LOCK), KEY_CODE_CLEAR)

                    /*
                     * Keypad keys.
                     */
                    .add(SwtKey.keypad(SWT.KEYPAD_SUBTRACT), KEY_CODE_SUBTRACT)
                    .add(SwtKey.keypad(SWT.KEYPAD_DECIMAL), KEY_CODE_DECIMAL)
                    .add(SwtKey.keypad(SWT.KEYPAD_DIVIDE), KEY_CODE_DIVIDE)
                    .add(SwtKey.keypad(SWT.KEYPAD_MULTIPLY), KEY_CODE_MULTIPLY)
                    .add(SwtKey.keypad(SWT.KEYPAD_ADD), KEY_CODE_ADD)
                    .add(SwtKey.keypad(SWT.KEYPAD_CR), KEY_CODE_RETURN)
                    .add(SwtKey.keypad(SWT.KEYPAD_0), KEY_CODE_NUMPAD0)
                    .add(SwtKey.keypad(SWT.KEYPAD_1), KEY_CODE_NUMPAD1)
                    .add(SwtKey.keypad(SWT.KEYPAD_2), KEY_CODE_NUMPAD2)
                    .add(SwtKey.keypad(SWT.KEYPAD_3), KEY_CODE_NUMPAD3)
                    .add(SwtKey.keypad(SWT.KEYPAD_4), KEY_CODE_NUMPAD4)
                    .add(SwtKey.keypad(SWT.KEYPAD_5), KEY_CODE_NUMPAD5)
                    .add(SwtKey.keypad(SWT.KEYPAD_6), KEY_CODE_NUMPAD6)
                    .add(SwtKey.keypad(SWT.KEYPAD_7), KEY_CODE_NUMPAD7)
                    .add(SwtKey.keypad(SWT.KEYPAD_8), KEY_CODE_NUMPAD8)
                    .add(SwtKey.keypad(SWT.KEYPAD_9), KEY_CODE_NUMPAD9)
                    .add(SwtKey.keypad(SWT.NUM_LOCK), KEY_CODE_NUMLOCK)
                    .add(SwtKey.keypad(SWT.PAGE_UP), KEY_CODE_PRIOR)
                    .add(SwtKey.keypad(SWT.PAGE_DOWN), KEY_CODE_NEXT)
                    .add(SwtKey.keypad(SWT.END), KEY_CODE_END)
                    .add(SwtKey.keypad(SWT.HOME), KEY_CODE_HOME)

                    /*
                     * Letters.
                     */
                    .add(SwtKey.of('a'), KEY_CODE_A)
                    .add(SwtKey.of('b'), KEY_CODE_B)
                    .add(SwtKey.of('c'), KEY_CODE_C)
                    .add(SwtKey.of('d'), KEY_CODE_D)
                    .add(SwtKey.of('e'), KEY_CODE_E)
                    .add(SwtKey.of('f'), KEY_CODE_F)
                    .add(SwtKey.of('g'), KEY_CODE_G)
                    .add(SwtKey.of('h'), KEY_CODE_H)
                    .add(SwtKey.of('i'), KEY_CODE_I)
                    .add(SwtKey.of('j'), KEY_CODE_J)
                    .add(SwtKey.of('k'), KEY_CODE_K)
                    .add(SwtKey.of('l'), KEY_CODE_L)
                    .add(SwtKey.of('m'), KEY_CODE_M)
                    .add(SwtKey.of('n'), KEY_CODE_N)
                    .add(SwtKey.of('o'), KEY_CODE_O)
                    .add(SwtKey.of('p'), KEY_CODE_P)
                    .add(SwtKey.of('q'), KEY_CODE_Q)
                    .add(SwtKey.of('r'), KEY_CODE_R)
                    .add(SwtKey.of('s'), KEY_CODE_S)
                    .add(SwtKey.of('t'), KEY_CODE_T)
                    .add(SwtKey.of('u'), KEY_CODE_U)
                    .add(SwtKey.of('v'), KEY_CODE_V)
                    .add(SwtKey.of('w'), KEY_CODE_W)
                    .add(SwtKey.of('x'), KEY_CODE_X)
                    .add(SwtKey.of('y'), KEY_CODE_Y)
                    .add(SwtKey.of('z'), KEY_CODE_Z)
                    .add(SwtKey.of('A'), KEY_CODE_A)
                    .add(SwtKey.of('B'), KEY_CODE_B)
                    .add(SwtKey.of('C'), KEY_CODE_C)
                    .add(SwtKey.of('D'), KEY_CODE_D)
                    .add(SwtKey.of('E'), KEY_CODE_E)
                    .add(SwtKey.of('F'), KEY_CODE_F)
                    .add(SwtKey.of('G'), KEY_CODE_G)
                    .add(SwtKey.of('H'), KEY_CODE_H)
                    .add(SwtKey.of('I'), KEY_CODE_I)
                    .add(SwtKey.of('J'), KEY_CODE_J)
                    .add(SwtKey.of('K'), KEY_CODE_K)
                    .add(SwtKey.of('L'), KEY_CODE_L)
                    .add(SwtKey.of('M'), KEY_CODE_M)
                    .add(SwtKey.of('N'), KEY_CODE_N)
                    .add(SwtKey.of('O'), KEY_CODE_O)
                    .add(SwtKey.of('P'), KEY_CODE_P)
                    .add(SwtKey.of('Q'), KEY_CODE_Q)
                    .add(SwtKey.of('R'), KEY_CODE_R)
                    .add(SwtKey.of('S'), KEY_CODE_S)
                    .add(SwtKey.of('T'), KEY_CODE_T)
                    .add(SwtKey.of('U'), KEY_CODE_U)
                    .add(SwtKey.of('V'), KEY_CODE_V)
                    .add(SwtKey.of('W'), KEY_CODE_W)
                    .add(SwtKey.of('X'), KEY_CODE_X)
                    .add(SwtKey.of('Y'), KEY_CODE_Y)
                    .add(SwtKey.of('Z'), KEY_CODE_Z)

                    /*
                     * Symbols.
                     */
                    .add(SwtKey.of('-'), KEY_CODE_OEM_MINUS)
                    .add(SwtKey.of('.'), KEY_CODE_OEM_PERIOD)
                    .add(SwtKey.of('/'), KEY_CODE_OEM_2)
                    .add(SwtKey.of(SWT.DEL), KEY_CODE_DELETE)

                    /*
                     * Scroll keys.
                     */
                    .add(SwtKey.of(SWT.SCROLL_LOCK), KEY_CODE_SCROLL)

                    /*
                     * F-keys.
                     */
                    .add(SwtKey.of(SWT.F1), KEY_CODE_F1)
                    .add(SwtKey.of(SWT.F2), KEY_CODE_F2)
                    .add(SwtKey.of(SWT.F3), KEY_CODE_F3)
                    .add(SwtKey.of(SWT.F4), KEY_CODE_F4)
                    .add(SwtKey.of(SWT.F5), KEY_CODE_F5)
                    .add(SwtKey.of(SWT.F6), KEY_CODE_F6)
                    .add(SwtKey.of(SWT.F7), KEY_CODE_F7)
                    .add(SwtKey.of(SWT.F8), KEY_CODE_F8)
                    .add(SwtKey.of(SWT.F9), KEY_CODE_F9)
                    .add(SwtKey.of(SWT.F10), KEY_CODE_F10)
                    .add(SwtKey.of(SWT.F11), KEY_CODE_F11)
                    .add(SwtKey.of(SWT.F12), KEY_CODE_F12)
                    .add(SwtKey.of(SWT.F13), KEY_CODE_F13)
                    .add(SwtKey.of(SWT.F14), KEY_CODE_F14)
                    .add(SwtKey.of(SWT.F15), KEY_CODE_F15)
                    .add(SwtKey.of(SWT.F16), KEY_CODE_F16)
                    .add(SwtKey.of(SWT.F17), KEY_CODE_F17)
                    .add(SwtKey.of(SWT.F18), KEY_CODE_F18)
                    .add(SwtKey.of(SWT.F19), KEY_CODE_F19)
                    .add(SwtKey.of(SWT.F20), KEY_CODE_F20)
                    .add(SwtKey.of(16777246), KEY_CODE_F21)
                    .add(SwtKey.of(16777247), KEY_CODE_F22)
                    .add(SwtKey.of(16777248), KEY_CODE_F23)
                    .add(SwtKey.of(16777249), KEY_CODE_F24)

                    /*
                     * Print Screen.
                     */
                    .add(SwtKey.of(SWT.PRINT_SCREEN), KEY_CODE_SNAPSHOT)

                    /*
                     * Insert/Overwrite.
                     */
                    .add(SwtKey.of(SWT.INSERT), KEY_CODE_INSERT)

                    /*
                     * Help.
                     */
                    .add(SwtKey.of(SWT.HELP), KEY_CODE_HELP)

                    /*
                     * Arrow Up, Down, Left and Right.
                     */
                    .add(SwtKey.keypad(SWT.ARROW_UP), KEY_CODE_UP)
                    .add(SwtKey.keypad(SWT.ARROW_DOWN), KEY_CODE_DOWN)
                    .add(SwtKey.keypad(SWT.ARROW_LEFT), KEY_CODE_LEFT)
                    .add(SwtKey.keypad(SWT.ARROW_RIGHT), KEY_CODE_RIGHT)

                    /*
                     * Special codes.
                     */
                    .add(SwtKey.of('@'), KEY_CODE_ATTN)
                    .add(SwtKey.of(';'), KEY_CODE_OEM_1)
                    .add(SwtKey.of('`'), KEY_CODE_OEM_3)
                    .add(SwtKey.of('['), KEY_CODE_OEM_4)
                    .add(SwtKey.of('\\'), KEY_CODE_OEM_5)
                    .add(SwtKey.of(']'), KEY_CODE_OEM_6)
                    .add(SwtKey.of('='), KEY_CODE_OEM_PLUS)
                    .add(SwtKey.of('\''), KEY_CODE_OEM_7)

                    .build();

    /**
     * Private, so the only construction happens inside the Singleton enum. Running it evaluates
     * the codes initializer, which makes every add call and then build, so creating an instance is
     * what builds the table.
     */
    private SwtKeyCodes() {}

    /**
     * Returns the table itself rather than the SwtKeyCodes wrapper, which has no other members.
     * The first call initializes the Singleton enum class. The JVM runs that initialization once,
     * even when several threads call at the same time, so no caller sees a partly built table.
     * Later calls only read final fields and do no locking.
     */
    static ToolkitKeyCodes<SwtKey> instance() {
        // INSTANCE.value is assigned during enum class initialization and codes is final in
        // SwtKeyCodes, so neither link in this chain can be reassigned after the first call
        // returns.
        return Singleton.INSTANCE.value.codes;
    }

    /**
     * Enum holder. The JVM does not initialize this nested type until instance() first touches
     * Singleton.INSTANCE, so loading SwtKeyCodes alone does not build the table. Enum constructors
     * also cannot be invoked through reflection, which keeps the instance count at one.
     */
    private enum Singleton {
        /**
         * The single constant; creating it during enum class initialization is what runs the
         * SwtKeyCodes constructor.
         */
        INSTANCE;
        /**
         * As a final field assigned during class initialization, this is visible to every thread
         * that reads it through instance(). If building the table throws, the enum fails to
         * initialize: the first instance() call gets ExceptionInInitializerError and later calls
         * get NoClassDefFoundError instead of retrying.
         */
        private final SwtKeyCodes value = new SwtKeyCodes();
    }
}
