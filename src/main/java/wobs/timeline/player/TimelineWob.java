package wobs.timeline.player;

import com.galnotec.player.Wob;

import java.awt.Event;
import java.io.DataInputStream;

public class TimelineWob extends Wob
{
    private int mode;
    private long startTime;
    private long pauseTime;
    private long period;
    private long[] pulseOffsets;
    private long nextPulseTime;
    private boolean looping;
    private boolean paused;

    public TimelineWob()
    {
    }

    public void init()
    {
        _enableSysEv(1);
    }

    public void _handleSysEv(Event ev)
    {
        switch(ev.id)
        {
        case 0:
            if(startTime != 0)
                firePulses();
            break;
        case 1:
            if(mode >= 1)
                start(mode == 2);
            break;
        }
    }

    private long getCycleEnd()
    {
        return startTime + period;
    }

    private long getPulseTime(int index)
    {
        return startTime + pulseOffsets[index];
    }

    // Sends every pulse whose time fell between the previous check and the current player time
    private void firePulses()
    {
        if(pulseOffsets.length == 0 || paused)
            return;
        if(nextPulseTime > getCycleEnd())
            if(!looping)
            {
                reset();
                return;
            } else
            {
                startTime += period;
                nextPulseTime = startTime - 1L;
            }
        for(int i = 0; i < pulseOffsets.length; i++)
            if(getPulseTime(i) > nextPulseTime && getPulseTime(i) <= getCore().getPlayerTime())
                sendPulse(i);

        nextPulseTime = getCore().getPlayerTime();
    }

    private void reset()
    {
        if(pulseOffsets.length == 0)
            return;
        paused = false;
        _disableSysEv(0);
        pauseTime = nextPulseTime = startTime = 0L;
        looping = false;
    }

    private void start(boolean loop)
    {
        if(pulseOffsets.length == 0)
            return;
        looping = loop;
        if(paused || startTime == 0)
        {
            if(!paused)
            {
                startTime = getCore().getPlayerTime();
                nextPulseTime = startTime - 1L;
                _enableSysEv(0);
            } else
            {
                startTime += getCore().getPlayerTime() - pauseTime;
                nextPulseTime += getCore().getPlayerTime() - pauseTime;
                pauseTime = 0L;
                paused = false;
            }
            return;
        }
    }

    public void processInportEvent(Wob srcWob, int inportIndex)
    {
        if(inportIndex <= 2)
            start(inportIndex == 2);
        else if(inportIndex == 3)
            reset();
        else
        if(inportIndex == 4 && !paused && startTime != 0)
        {
            pauseTime = getCore().getPlayerTime();
            paused = true;
        }
    }

    public void readData(DataInputStream in)
    {
        try
        {
            mode = in.readShort();
            short pulseCount = in.readShort();
            pulseOffsets = new long[pulseCount];
            for(int i = 0; i < pulseCount; i++)
                pulseOffsets[i] = in.readInt();

            period = pulseOffsets[pulseOffsets.length - 1];
        }
        catch(Exception e) { }
    }
}
