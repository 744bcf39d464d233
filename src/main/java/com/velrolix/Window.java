/*
 * Builds the main frame and loads resources other classes read through its static fields: sounds,
 * button, background, slider and logo images, a font, and the option menu's controls. The frame
 * then shows the start menu. It also listens to the music and sound sliders and the fullscreen
 * button, applying volumes and switching between full-screen and windowed mode. The static fields
 * are filled only inside init, so they stay null until a Window is constructed.
 */
package com.velrolix;

import com.velrolix.gui.ImageLoader;
import com.velrolix.map.Block;
import com.velrolix.menu.ControlButton;
import com.velrolix.menu.CustomButton;
import com.velrolix.menu.CustomSlider;
import com.velrolix.menu.OptionMenu;
import com.velrolix.menu.StartMenu;
import com.velrolix.sound.SoundLib;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Window extends JFrame implements ChangeListener, ActionListener
{
    public static BufferedImage[] buttons;
    public static BufferedImage background;
    public static BufferedImage slider;
    public static BufferedImage logo;

    public static SoundLib soundlib;

    /**
     * Location of the terrain tile sheet, set in init.
     */
    public static String path;

    /* Creates a new window frame */
    // title: e.g. "Velrolix - Classic"
    public Window(String title)
    {
        super(title);

        // init runs before pack so the frame is sized to fit the start menu's preferred size.
        init();
        pack();

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setResizable(false);
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /* Initializes application window */
    public void init()
    {
        try
        {
            // If the system look and feel cannot be applied, the error is ignored and the default
            // Swing look stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e)
        {
        }

        path = "res/terrain/terrain.png";

        soundlib = new SoundLib();
        soundlib.loadSound("click", "res/sound/click.wav", false);
        soundlib.loadSound("background", "res/sound/hal4.ogg", true);

        // Loops i from 1 to 4, giving names such as "grass3" that the game loop builds with its
        // random 1 to 4 suffix.
        for (int i = 1; i < 5; i++)
        {
            soundlib.loadSound("cloth" + i, "res/sound/step/cloth" + i + ".wav", false);
            soundlib.loadSound("grass" + i, "res/sound/step/grass" + i + ".wav", false);
            soundlib.loadSound("gravel" + i, "res/sound/step/gravel" + i + ".wav", false);
            soundlib.loadSound("sand" + i, "res/sound/step/sand" + i + ".wav", false);
            soundlib.loadSound("stone" + i, "res/sound/step/stone" + i + ".wav", false);
            soundlib.loadSound("wood" + i, "res/sound/step/wood" + i + ".wav", false);
            soundlib.loadSound("glass" + i, "res/sound/step/glass" + i + ".wav", false);
        }

        // Effects and music both start at half volume.
        soundlib.setSoundVolume(0.5);
        soundlib.setVolume("background", 0.5);

        Block.initSoundAttributes();

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        setIconImage(ImageLoader.getImage("res/gui/icon.png"));

        try (InputStream fontStream = ClassLoader.getSystemResourceAsStream("res/font/default.ttf"))
        {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            Font font = Font.createFont(Font.TRUETYPE_FONT, fontStream);
            ge.registerFont(font);
        }
        catch (FontFormatException ex)
        {
            Logger.getLogger(Window.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (IOException ex)
        {
            Logger.getLogger(Window.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Cuts the button sheet into 200 by 20 images; the loop below redraws each at double size,
        // 400 by 40, and replaces it in the array.
        buttons = ImageLoader.getTilemap("res/gui/button.png", 200, 20, false);

        for (int i = 0; i < buttons.length; i++)
        {
            BufferedImage temp = new BufferedImage(buttons[i].getWidth() * 2, buttons[i].getHeight() * 2, buttons[i].getType());
            Graphics g = temp.getGraphics();
            g.drawImage(buttons[i], 0, 0, buttons[i].getWidth() * 2, buttons[i].getHeight() * 2, null);
            buttons[i] = temp;
        }

        background = ImageLoader.getImage("res/gui/background.png");
        slider = ImageLoader.getImage("res/gui/slider.png");

        logo = ImageLoader.getImage("res/gui/logo.png");

        // This frame listens to both the button and the sliders; the handlers below tell them
        // apart by button text or slider name.
        OptionMenu.fullscreen = new CustomButton("Fullscreen");
        OptionMenu.fullscreen.addActionListener(this);

        // Default key bindings: A, D, W, B and R.
        OptionMenu.left = new ControlButton(KeyEvent.VK_A);
        OptionMenu.right = new ControlButton(KeyEvent.VK_D);
        OptionMenu.jump = new ControlButton(KeyEvent.VK_W);
        OptionMenu.inventory = new ControlButton(KeyEvent.VK_B);
        OptionMenu.respawn = new ControlButton(KeyEvent.VK_R);

        OptionMenu.music = new CustomSlider("Music", "OFF", "BOOOM!");
        OptionMenu.sound = new CustomSlider("Sound", "OFF", "OOUUCH!");

        OptionMenu.music.addChangeListener(this);
        OptionMenu.sound.addChangeListener(this);

        contentPane.add(new StartMenu(contentPane));
    }

    /**
     * Turns the slider position into a fraction of its maximum, e.g. value 30 of 100 gives 0.3. It
     * sets the music volume or the effects volume, depending on the slider's name.
     */
    public void stateChanged(ChangeEvent e)
    {
        if (e.getSource() instanceof JSlider)
        {
            JSlider slider = (JSlider)e.getSource();
            slider.repaint();

            if (slider.getName().equals("Music"))
            {
                soundlib.setVolume("background", (double)slider.getValue() / slider.getMaximum());
            }
            else if (slider.getName().equals("Sound"))
            {
                soundlib.setSoundVolume((double)slider.getValue() / slider.getMaximum());
            }
        }
    }

    /**
     * Only the fullscreen button is registered here, so any label other than "Fullscreen" means it
     * was relabelled "Window" and the frame returns to windowed mode. dispose comes first because
     * decoration can only change while the frame is not displayable; setVisible then shows it
     * again.
     */
    public void actionPerformed(ActionEvent e)
    {
        GraphicsDevice myDevice = getGraphicsConfiguration().getDevice();

        if (((CustomButton)e.getSource()).getText().equals("Fullscreen"))
        {
            // If full-screen is unsupported, nothing changes and the label stays "Fullscreen".
            if (myDevice.isFullScreenSupported())
            {
                dispose();

                // Switch to full screen mode
                setUndecorated(true);
                myDevice.setFullScreenWindow(this);

                setVisible(true);

                OptionMenu.fullscreen.setText("Window");
            }
        }
        else
        {
            dispose();

            // Switch to windowed mode
            setUndecorated(false);
            myDevice.setFullScreenWindow(null);

            setVisible(true);

            OptionMenu.fullscreen.setText("Fullscreen");
        }
    }
}
