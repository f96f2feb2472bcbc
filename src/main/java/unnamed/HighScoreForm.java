package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import stone.RollerMIDlet;

/**
 * Form with a single Back command that returns to the game screen.
 */
public class HighScoreForm extends Form implements CommandListener {
    
    private final RollerMIDlet midlet;
    private final GameCanvas gameCanvas;
    private final Command backCommand = new Command ("Back", Command.BACK, 1);
    
    public HighScoreForm(RollerMIDlet midlet, GameCanvas gameCanvas) {
        super("High scores");
        this.midlet = midlet;
        this.gameCanvas = gameCanvas;
        addCommand(backCommand);
        setCommandListener(this);
    }
    
    /**
     * Every command goes back to the game. Back is the only one added, so no check is made.
     */
    public void commandAction (Command command, Displayable screen) {
        midlet.showGame();
    }
    
}
